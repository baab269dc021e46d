/*
 * Same fields as RegisterReqBody, but all are private with no getters, so only reflection-based
 * code can read them.
 */
package com.lorretra.health.request.model;

public class ResetPasswordReqBody {
    private String name;
    private String secret;
    private String channel_id;
    private String channel_secret;

    private String validate_number;

    /**
     * The argument order matches RegisterReqBody.
     */
    public ResetPasswordReqBody(String channel_id, String channel_secret,String name,String secret,String validate_number) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        this.validate_number = validate_number;
    }
}
