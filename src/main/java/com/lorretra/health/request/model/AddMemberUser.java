/*
 * Request body with channel credentials, account name and ginlo, plus a member's membercert,
 * membername and membermonicker.
 */
package com.lorretra.health.request.model;

public class AddMemberUser {
    public String channel_id;
    public String channel_secret;
    public String name;
    public String ginlo;
    public String membercert;
    public String membername;
    public String membermonicker;

    /**
     * Arguments are stored unchecked in declared order; a null argument stays null.
     */
    public AddMemberUser(String channel_id, String channel_secret, String name, String ginlo,  String membercert,String membername,String membermonicker) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.ginlo = ginlo;
        this.membercert = membercert;
        this.membername = membername;
        this.membermonicker = membermonicker;
    }
}
