/*
 * Query body for one service string, keyed by account name and ginlo, client_id and device_id,
 * with start_time and period strings.
 */
package com.lorretra.health.request.model;

public class HistoryReqBody {
    /**
     * The fields are private with no getters, so only reflection-based code reads them.
     */
    private String service;
    private String channel_id;
    private String channel_secret;
    private String name;
    private String ginlo;
    private int client_id;
    private String device_id;
    private String start_time;
    private String period;

    public HistoryReqBody(String service, String channel_id, String channel_secret,String name,String ginlo,int client_id, String device_id,String start_time, String period ) {
        this.service = service;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.client_id = client_id;
        this.device_id = device_id;
        this.start_time = start_time;
        this.period = period;

    }
}
