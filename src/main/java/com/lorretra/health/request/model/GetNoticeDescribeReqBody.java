/*
 * Request body naming one notice by noticeid, together with account name, ginlo and channel
 * credentials.
 */
package com.lorretra.health.request.model;

public class GetNoticeDescribeReqBody {
    public String name;
    public String ginlo;
    public String channel_id;
    public String channel_secret;
    public String noticeid;

    /**
     * The constructor takes the channel fields first, although name and ginlo are declared first.
     */
    public GetNoticeDescribeReqBody(String channel_id, String channel_secret,  String name, String ginlo,String noticeid) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.noticeid = noticeid;
    }
}
