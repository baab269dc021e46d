/*
 * Holds one child record entirely as strings, with the birth date split into year, month and day,
 * so numeric values such as height arrive unparsed and callers must parse them.
 */
package com.lorretra.health.response.model;

public class Child {
    public String childId;
    public String childName;
    public String year;
    public String month;
    public String day;
    public String sex;
    public String height;
    public String weight;
    public String highRatio;
    public String lowRatio;
    public String isDefault;
    public String username;
    public String bloodType;

}
