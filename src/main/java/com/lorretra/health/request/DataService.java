/*
 * Declares Retrofit calls that each post a caller-built JSON RequestBody. They cover registration,
 * login and password reset, uploads of offline, Bluetooth and calibration measurements, and
 * queries for history, reports and warning notices, plus account deletion. Because the body is
 * prebuilt, the caller serializes the JSON and sets its media type. postBluetoothData is the only
 * call here that adds fixed JSON Content-Type and Accept headers. Several methods share a path and
 * differ only in the response class the reply is converted into.
 */
package com.lorretra.health.request;

import com.lorretra.health.response.BaseAndReportResponse;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HeartHistoryResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.MicroHistoryResponse;
import com.lorretra.health.response.NotificationResponse;
import com.lorretra.health.response.OfflineResponse;
import com.lorretra.health.response.OxygenHistoryResponse;
import com.lorretra.health.response.PressureHistoryResponse;
import com.lorretra.health.response.ReportResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths carry either a V1.04 or a V2.0 prefix. Each one is joined to whatever base URL the
 * Retrofit instance was built with.
 */
public interface DataService {

    //注册第一步-发送验证码
    @POST("/V2.0/register_step_1")
    Call<BaseResponse> sendCode(@Body RequestBody jsonBody);

    //注册第二部-校验验证码
    @POST("/V2.0/register_step_2")
    Call<BaseResponse> register(@Body RequestBody jsonBody);

    //登陆
    @POST("/V2.0/login")
    Call<BaseResponse> login(@Body RequestBody jsonBody);

    //忘记密码 1
    @POST("/V2.0/retrieve_pw_1")
    Call<BaseResponse> sendCodeReset(@Body RequestBody jsonBody);

    //忘记密码 2
    @POST("/V2.0/retrieve_pw_2")
    Call<BaseResponse> resetPassword(@Body RequestBody jsonBody);

    //提交离线血压数据
    @POST("/V1.04/writeHealthinformation")
    Call<BaseResponse> postOfflineData(@Body RequestBody jsonBody);

    //获取历史离线血压数据
    @POST("/V1.04/getHealthinformation")
    Call<OfflineResponse> getOfflineData(@Body RequestBody jsonBody);

    //蓝牙数据上传
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("/V2.0/writeARecord")
    Call<BaseResponse> postBluetoothData(@Body RequestBody jsonBody);

    //蓝牙数据上传和获取报告
    @POST("/V2.0/qwriteARecord")
    Call<BaseAndReportResponse> postBluetoothDataAndGetReport(@Body RequestBody jsonBody);

    //校准数据上传
    @POST("/V2.0/calibration")
    Call<BaseResponse> postCalibrationData(@Body RequestBody jsonBody);

    /**
     * Posts to the same path as getReportHistory. The two calls differ only in reading the reply
     * as HrvHistoryResponse rather than ReportResponse.
     */
    @POST("/V2.0/physical_exam/basehealthy")
    Call<HrvHistoryResponse> getHrvHistory(@Body RequestBody jsonBody);

    //查询历史心电
    @POST("/V1.04/physical_exam/manufacturer")
    Call<HeartHistoryResponse> getHeartHistory(@Body RequestBody jsonBody);

    //查询历史血氧
    @POST("/V1.04/physical_exam/manufacturer")
    Call<OxygenHistoryResponse> getOxygenHistory(@Body RequestBody jsonBody);

    //查询历史血压
    @POST("/V1.04/physical_exam/manufacturer")
    Call<PressureHistoryResponse> getPressureHistory(@Body RequestBody jsonBody);

    //查询历史体征
    @POST("/V1.04/physical_exam/manufacturer")
    Call<MicroHistoryResponse> getMicroHistory(@Body RequestBody jsonBody);

    //查询测量结果
    @POST("/V2.0/physical_exam/basehealthy")
    Call<ReportResponse> getReportHistory(@Body RequestBody jsonBody);

    //查询测量结果
    @POST("/V2.0/physical_exam/specialhealthy")
    Call<BaseAndReportResponse> getSpecialHistory(@Body RequestBody jsonBody);

    //删除账户
    @POST("/V2.0/deleteuser")
    Call<BaseResponse> deleteUser(@Body RequestBody jsonBody);

    //推送列表
    @POST("/V2.0/getWarnNotice")
    Call<NotificationResponse> getWarnNotice(@Body RequestBody jsonBody);
}
