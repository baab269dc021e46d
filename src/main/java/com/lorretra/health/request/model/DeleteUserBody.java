/*
 * Carries the account name and secret along with channel credentials.
 */
package com.lorretra.health.request.model;

public class DeleteUserBody {
    public String name;
    public String secret;
    public String channel_id;
    public String channel_secret;

    /**
     * Unlike LoginReqBody, this constructor takes name and secret before channel_id and
     * channel_secret.
     */
    public DeleteUserBody(String name, String secret, String channel_id, String channel_secret) {
        this.name = name;
        this.secret = secret;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
    }
}
