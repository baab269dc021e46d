/*
 * Same fields as GetNoticeDescribeReqBody, minus noticeid.
 */
package com.lorretra.health.request.model;

public class GetNoticeReqBody {
    public String name;
    public String ginlo;
    public String channel_id;
    public String channel_secret;

    /**
     * Channel arguments come first, unlike the field order.
     */
    public GetNoticeReqBody(String channel_id, String channel_secret,  String name, String ginlo) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
    }
}
