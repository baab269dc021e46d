/*
 * Request body with channel credentials, account name and ginlo, and monicker, sex, age, height
 * and weight.
 */
package com.lorretra.health.request.model;

public class UpdateAccountReqBody {
    public String channel_id;
    public String channel_secret;
    public String name;
    public String ginlo;
    public String monicker;
    /**
     * sex, age, height and weight are Strings here, while TestPackReqBody keeps them as ints.
     */
    public String sex;
    public String age;
    public String height;
    public String weight;

    public  UpdateAccountReqBody(String channel_id, String channel_secret, String name, String ginlo, String monicker,  String sex,String age,String height,String weight) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.monicker = monicker;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;

    }
}
