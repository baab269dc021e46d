/*
 * Declares Retrofit GET calls for checking app and firmware updates and for downloading files.
 * downloadFile takes a full URL in place of the base path. downloadApk is marked @Streaming, so
 * its body is read from the network as it is consumed rather than buffered whole.
 */
package com.lorretra.health.request;

import com.lorretra.health.request.model.ApkResponse;
import com.lorretra.health.response.BaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateService {

    /**
     * app更新时检查app最新版本
     */
    @GET("/V2.0/getappapkjson")
    Call<ApkResponse> checkAppUpdate();

    // 查询是否有最新的固件可以下载
    @GET("/baby/firmware")
    Call<BaseResponse> checkFirmwareUpdate(@Query("app") String app, @Query("hardware") String hardware);

    /**
     * app更新时下载文件
     *
     * @param fileUrl 文件地址
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 下载APK并解析
     */
    @Streaming
    @GET("/V2.0/downloaappdapk")
    Call<ResponseBody> downloadApk();
}
