/*
 * BaseResponse that also holds a nested ApkData as apkData.
 */
package com.lorretra.health.request.model;

import com.lorretra.health.response.BaseResponse;

public class ApkResponse extends BaseResponse {
    public ApkData apkData;


}
