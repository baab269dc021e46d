/*
 * Query body with several service names, account name and ginlo, channel credentials, start_time,
 * period and a memberuid.
 */
package com.lorretra.health.request.model;

public class MemberHistoryReqBody {

    /**
     * Unlike HistoryReqBody, service is an array, so one request can name several services.
     */
    private String[]  service;
    private String channel_id;
    private String channel_secret;
    private String name;
    private String ginlo;
    private String  start_time;
    private String period;
    private String  memberuid;

    public MemberHistoryReqBody(  String[] service, String channel_id, String channel_secret,String name,String ginlo,String start_time, String period,String memberuid ) {

        this.service = service;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.start_time = start_time;
        this.period = period;
        this.memberuid = memberuid;

    }
}
