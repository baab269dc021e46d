/*
 * Holds account name, secret, channel credentials and validate_number; the constructor takes the
 * channel fields first.
 */
package com.lorretra.health.request.model;

public class RegisterReqBody {
    public String name;
    public String secret;
    public String channel_id;
    public String channel_secret;

    public String validate_number;

    public RegisterReqBody(String channel_id, String channel_secret,String name,String secret,String validate_number) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.validate_number = validate_number;
    }
}
