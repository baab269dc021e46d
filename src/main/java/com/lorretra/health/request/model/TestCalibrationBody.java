/*
 * Request body with device and session fields, client_id, model_no, format, start_time, a Spec,
 * finished and data strings, account name and ginlo, channel credentials, int age, sex, height and
 * weight, fatigue_level and a Measuresdbp. It matches TestPackReqBody field for field apart from
 * measuresdbp.
 */
package com.lorretra.health.request.model;

public class TestCalibrationBody {
    /**
     * Spelled with a capital D, unlike device_id in GetOfflineDataReqBody and HistoryReqBody.
     */
    private String Device_id;
    private String format;
    /**
     * session_id is a String here but an int in OfflineDataReqBody.
     */
    private String session_id;
    private int client_id;
    private int model_no;
    private String channel_id;
    private String channel_secret;
    private String start_time;
    private Spec  spec;
    private String finished;
    private String data;
    private String name;
    private String ginlo;
    private int age;
    private int sex;
    private int height;
    private int weight;
    private String fatigue_level;
    private Measuresdbp measuresdbp;

    public TestCalibrationBody(String Device_id, String format, String session_id, int client_id, int model_no, String channel_id, String channel_secret,
                               String start_time,  Spec  spec,  String finished, String data,   String name, String ginlo,
                               int age,int sex,int height,int weight,String fatigue_level,Measuresdbp measuresdbp) {
        this.Device_id = Device_id;
        this.format = format;
        this.session_id = session_id;
        this.client_id = client_id;
        this.model_no = model_no;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.start_time = start_time;
        this.spec = spec;
        this.finished = finished;
        this.data = data;

        this.name = name;
        this.ginlo = ginlo;
        this.age =age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.fatigue_level = fatigue_level;
        this.measuresdbp = measuresdbp;


    }
}
