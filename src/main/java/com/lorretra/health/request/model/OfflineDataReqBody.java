/*
 * Request body holding OfflineData records in a map keyed by caller-chosen strings, with
 * session_id, account name, secret and channel credentials.
 */
package com.lorretra.health.request.model;

import java.util.Map;

public class OfflineDataReqBody {
    public int session_id;
    public String name;
    public String secret;
    public String channel_id;
    public String channel_secret;
    /**
     * The map is stored by reference, not copied.
     */
    public Map< String,OfflineData> data;

    public OfflineDataReqBody(int session_id,String channel_id, String channel_secret, String name, String secret, Map< String,OfflineData> data) {
        this.session_id = session_id;
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.data = data;
    }
}
