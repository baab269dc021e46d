/*
 * Adds an output file, a version code and a version name to BaseResponse.
 */
package com.lorretra.health.request.model;

import com.lorretra.health.response.BaseResponse;

public class ApkData extends BaseResponse {
    public String outputFile;

    public int versionCode;

    public String versionName;
}
