/*
 * Holds the account name and secret plus channel credentials; the constructor takes the channel
 * fields first.
 */
package com.lorretra.health.request.model;

public class LoginReqBody {
    public String name;
    public String secret;
    public String channel_id;
    public String channel_secret;

    public LoginReqBody(String channel_id, String channel_secret,String name,String secret) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
    }
}
