package com.lorretra.health.request;

import com.lorretra.health.response.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded account endpoints; each parameter goes out under the form field name beside it.
 */
public interface UserService {
    //发送验证码
    @FormUrlEncoded
    @POST("/baby/users/sendCodeForRegister")
    Call<BaseResponse> sendCodeForRegister(@Field("number") String phone,
                                                   @Field("code") String code);

    //注册
    @FormUrlEncoded
    @POST("/baby/users")
    Call<BaseResponse> register(@Field("username") String username,
                                    @Field("password") String password);

    //发送修改密码验证码
    @FormUrlEncoded
    @POST("/baby/users/sendCodeForUpdatePassword")
    Call<BaseResponse> sendCodeForUpdatePassword(@Field("number") String phone,
                                @Field("code") String code);

    //登陆
    @FormUrlEncoded
    @POST("/baby/users/login")
    Call<BaseResponse> login(@Field("username") String username,
                             @Field("password") String password);

    //修改密码
    @FormUrlEncoded
    @POST("/baby/users/updatePassword")
    Call<BaseResponse> modifyPassword(@Field("username") String username,
                              @Field("password") String password);
}
