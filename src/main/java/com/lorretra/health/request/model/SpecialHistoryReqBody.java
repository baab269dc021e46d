/*
 * Query body with several service names, account name and ginlo, channel credentials, start_time
 * and period. Unlike MemberHistoryReqBody, it has no memberuid.
 */
package com.lorretra.health.request.model;

public class SpecialHistoryReqBody {
    private String channel_id;
    private String channel_secret;
    private String name;
    private String ginlo;
    private String[] service;
    private String start_time;
    private String period;


    /**
     * service is the fifth argument here but the first in MemberHistoryReqBody's constructor.
     */
    public SpecialHistoryReqBody(String channel_id, String channel_secret,String name,String ginlo,String[] service,String start_time, String period ) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.service = service;
        this.start_time = start_time;
        this.period = period;

    }
}
