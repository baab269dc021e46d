/*
 * Holds one measurement record behind private fields, with one getter and one setter per field,
 * and the setters assign without validation.
 */
package com.lorretra.health.response.model;

public class HistoryData {
    /**
     * dataId, childId and type are primitive ints, so an unset record reports 0 for them rather
     * than null.
     */
    private int dataId;
    private String username;
    private int childId;
    /**
     * The measurement values stay strings, so a missing reading is null and a numeric one still
     * needs parsing by the caller.
     */
    private String heartRate;
    private String bloodOxy;
    /**
     * sPressure and dPressure start with a lowercase letter, which is why their accessors are
     * getsPressure and getdPressure rather than getSPressure and getDPressure.
     */
    private String sPressure;
    private String dPressure;
    private String temperature;
    private String etc;
    /**
     * The timestamp is held as a plain string, and no format is checked or enforced here.
     */
    private String timestamp;
    private int type;
    private String microCir;

    public String getBloodOxy() {
        return bloodOxy;
    }

    public int getChildId() {
        return childId;
    }

    public int getDataId() {
        return dataId;
    }

    public String getEtc() {
        return etc;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getMicroCir() {
        return microCir;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The lowercase d comes straight from the field name, so a lookup by property name must use
     * getdPressure.
     */
    public String getdPressure() {
        return dPressure;
    }

    public String getsPressure() {
        return sPressure;
    }

    public void setBloodOxy(String bloodOxy) {
        this.bloodOxy = bloodOxy;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setMicroCir(String microCir) {
        this.microCir = microCir;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setdPressure(String dPressure) {
        this.dPressure = dPressure;
    }

    public void setsPressure(String sPressure) {
        this.sPressure = sPressure;
    }
}
