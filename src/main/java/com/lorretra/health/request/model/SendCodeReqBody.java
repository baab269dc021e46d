/*
 * Carries only the account name and channel credentials; there is no secret field.
 */
package com.lorretra.health.request.model;

public class SendCodeReqBody {
    public String name;
    public String channel_id;
    public String channel_secret;

    public SendCodeReqBody(String channel_id, String channel_secret,String name) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
    }
}
