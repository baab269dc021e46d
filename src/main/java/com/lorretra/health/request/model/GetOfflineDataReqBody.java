/*
 * Query body that pairs a device_id and an int client_id with account name, secret and channel
 * credentials, plus start_time and period strings.
 */
package com.lorretra.health.request.model;

public class GetOfflineDataReqBody {
    public String device_id;
    public String name;
    public String secret;
    public int client_id;
    public String channel_id;
    public String channel_secret;
    public String start_time;
    public String period;

    /**
     * Argument order differs from field order: the channel fields come before name and secret, and
     * client_id sits between secret and start_time.
     */
    public GetOfflineDataReqBody(String device_id, String channel_id, String channel_secret, String name, String secret,int client_id, String start_time, String period) {
        this.device_id = device_id;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.client_id = client_id;
        this.start_time = start_time;
        this.period = period;
    }
}
