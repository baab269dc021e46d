package api;

import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the account, history and upload calls of the app screens; every call posts
 * a caller-built JSON RequestBody.
 */
public interface ApiService {
    //注册第一步-发送验证码
    @POST("/V2.0/register_step_1")
    Call<BaseResponse> sendRegisterCode(@Body RequestBody body);

    //注册第二步-校验验证码
    @POST("/V2.0/register_step_2")
    Call<BaseResponse> register(@Body RequestBody body);

    //登录
    @POST("/V2.0/login")
    Call<BaseResponse> login(@Body RequestBody body);

    //取回密码 1
    @POST("/V2.0/retrieve_pw_1")
    Call<BaseResponse> sendResetCode(@Body RequestBody body);

    //取回密码 2
    @POST("/V2.0/retrieve_pw_2")
    Call<BaseResponse> resetPassword(@Body RequestBody body);

    //获取账户信息
    @POST("/V2.0/getaccountinfo")
    Call<BaseResponse> getAccountInfo(@Body RequestBody body);

    //修改账户信息
    @POST("/V2.0/updateaccount")
    Call<BaseResponse> updateAccount(@Body RequestBody body);

    //删除用户账户
    @POST("/V2.0/deleteuser")
    Call<BaseResponse> deleteUser(@Body RequestBody body);

    //查询历史数据
    @POST("/V2.0/physical_exam/history")
    Call<HrvHistoryResponse> getHistory(@Body RequestBody body);

    //查询关注成员的历史数据
    @POST("/V2.0/physical_exam/memberhistory")
    Call<HrvHistoryResponse> getMemberHistory(@Body RequestBody body);

    //查询测量结果
    @POST("/V2.0/physical_exam/specialhealthy")
    Call<HrvHistoryResponse> getSpecialHistory(@Body RequestBody body);

    //上传数据并获取报告
    @POST("/V2.0/qwriteARecord")
    Call<HrvHistoryResponse> uploadData(@Body RequestBody body);

    //血压标定
    @POST("/V2.0/calibration")
    Call<BaseResponse> calibrateBloodPressure(@Body RequestBody body);
}
