/*
 * One record: a start_time string and int sbp, dbp, heartrate, spo and bk values, stored
 * unchecked.
 */
package com.lorretra.health.request.model;

public class OfflineData {
    public String start_time;
    public int sbp;
    public int dbp;
    public int heartrate;
    public int spo;
    public int bk;

    public OfflineData(String start_time,int sbp,int dbp,int heartrate,int spo,int bk) {
        this.start_time = start_time;
        this.sbp= sbp;
        this.dbp = dbp;
        this.heartrate = heartrate;
        this.spo = spo;
        this.bk = bk;
    }
}
