/*
 * Holds one notification entry, pairing a content string with a baseImg string in public mutable
 * fields.
 */
package com.lorretra.health.response.model;

public class NotifyContentList {
    public String content;
    public String baseImg;

    public NotifyContentList(String content, String baseImg) {
        this.content = content;
        this.baseImg = baseImg;
    }
}
