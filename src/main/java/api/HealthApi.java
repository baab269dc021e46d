/*
 * Retrofit service for account, record and health-report endpoints. Each method declares a POST
 * that takes a caller-built RequestBody and returns a Call, which runs only when executed or
 * enqueued. Registration and password retrieval are each split into two endpoints. The HRV history
 * call posts to the same path as the base health report but parses the reply as
 * HrvHistoryResponse. Only writeRecord sets JSON Content-Type and Accept headers itself.
 */
package api;

import com.lorretra.health.response.BaseAndReportResponse;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.NotificationResponse;
import com.lorretra.health.response.ReportResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HealthApi {
    //Regist API
    @POST("/V2.0/register_step_1")
    Call<BaseResponse> registerStep1(@Body RequestBody body);

    //Regist API
    @POST("/V2.0/register_step_2")
    Call<BaseResponse> registerStep2(@Body RequestBody body);

    //log in API
    @POST("/V2.0/login")
    Call<BaseResponse> login(@Body RequestBody body);

    //取回密码 1
    @POST("/V2.0/retrieve_pw_1")
    Call<BaseResponse> retrievePasswordStep1(@Body RequestBody body);

    //取回密码 2
    @POST("/V2.0/retrieve_pw_2")
    Call<BaseResponse> retrievePasswordStep2(@Body RequestBody body);


    //上传记录
    @Headers({ "Content-Type: application/json",
            "Accept: application/json"})//添加请求头
    @POST("/V2.0/writeARecord")
    Call<BaseResponse> writeRecord(@Body RequestBody body);

    //获取基本健康报告
    @POST("/V2.0/physical_exam/basehealthy")
    Call<ReportResponse> getBaseHealthReport(@Body RequestBody body);

    //标定
    @POST("/V2.0/calibration")
    Call<BaseResponse> calibrate(@Body RequestBody body);

    //删除用户账户
    @POST("/V2.0/deleteuser")
    Call<BaseResponse> deleteUser(@Body RequestBody body);

    /**
     * Posts to the qwriteARecord path and reads the reply as BaseAndReportResponse, the type
     * getSpecialHealthReport also uses.
     */
    @POST("/V2.0/qwriteARecord")
    Call<BaseAndReportResponse> queryRecord(@Body RequestBody body);

    /**
     * getBaseHealthReport returns ReportResponse, but this report endpoint's reply is parsed as
     * BaseAndReportResponse.
     */
    @POST("/V2.0/physical_exam/specialhealthy")
    Call<BaseAndReportResponse> getSpecialHealthReport(@Body RequestBody body);

    //获取心率变异走势
    @POST("/V2.0/physical_exam/basehealthy")
    Call<HrvHistoryResponse> getHrvHistory(@Body RequestBody body);

    //获取预警通知列表
    @POST("/V2.0/getWarnNotice")
    Call<NotificationResponse> getWarningNotices(@Body RequestBody body);
}
