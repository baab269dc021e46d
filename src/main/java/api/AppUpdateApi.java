/*
 * Retrofit GET that fetches the latest app package info as ApkResponse.
 */
package api;

import com.lorretra.health.request.model.ApkResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppUpdateApi {
    //获取最新app版本
    @GET("/V2.0/getappapkjson")
    Call<ApkResponse> getAppApk();
}
