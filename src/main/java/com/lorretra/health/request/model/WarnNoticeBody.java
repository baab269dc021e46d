/*
 * Request body carrying a noticeStr text with account name, secret and channel credentials.
 */
package com.lorretra.health.request.model;

public class WarnNoticeBody {
    public String name;
    public String secret;
    public String channel_id;
    public String channel_secret;
    public String noticeStr;

    /**
     * Channel arguments come first, before name and secret.
     */
    public WarnNoticeBody(String channel_id, String channel_secret, String name, String secret, String noticeStr) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.noticeStr = noticeStr;
    }
}
