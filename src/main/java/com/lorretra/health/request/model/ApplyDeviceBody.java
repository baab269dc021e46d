/*
 * Request body with channel credentials, account name and secret, image strings, message, address,
 * phone and nickname.
 */
package com.lorretra.health.request.model;

public class ApplyDeviceBody {
    /**
     * All fields are private with no getters, so only reflection-based code can read them.
     */
    private String channel_id;
    private String channel_secret;
    private String name;
    private String secret;
    private String[] image;
    private String message;
    private String address;
    private String phone;
    private String nickname;

    public ApplyDeviceBody(String channel_id, String channel_secret,String name,String secret,String[] image,String message,String address,String phone,String nickname) {
        this.channel_id = channel_id;
        this.channel_secret = channel_secret;
        this.name = name;
        this.secret = secret;
        // The array is stored as given, so later changes made by the caller show through.
        this.image = image;
        this.message= message;
        this.address = address;
        this.phone = phone;
        this.nickname =nickname;
    }
}
