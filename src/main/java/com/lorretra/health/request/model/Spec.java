/*
 * Two int values, origin and channel_len, stored as passed and nested in TestCalibrationBody and
 * TestPackReqBody.
 */
package com.lorretra.health.request.model;

public class Spec {
    public int origin;
    public int channel_len;

    public Spec(int origin, int channel_len) {
        this.origin = origin;
        this.channel_len = channel_len;
    }
}
