/*
 * Request body with channel credentials, account name and ginlo; the constructor takes them in
 * declared order.
 */
package com.lorretra.health.request.model;

public class GetAccountReqBody {
    public String channel_id;
    public String channel_secret;
    public String name;
    public String ginlo;
    public GetAccountReqBody(String channel_id, String channel_secret, String name, String ginlo) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
    }
}
