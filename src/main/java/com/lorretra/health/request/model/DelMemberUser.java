/*
 * Request body naming the account by name and ginlo, with channel credentials, and a member by
 * memberuid.
 */
package com.lorretra.health.request.model;

public class DelMemberUser {
    public String channel_id;
    public String channel_secret;
    public String name;
    public String ginlo;
    public String memberuid;

    public DelMemberUser(String channel_id, String channel_secret, String name, String ginlo, String memberuid) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.memberuid = memberuid;
    }
}
