/*
 * Declares Retrofit calls for managing child profiles on the server: adding, editing, listing by
 * username, deleting, choosing a default child, setting blood-pressure ratio coefficients and
 * uploading a portrait. Most calls send form-encoded fields and return a BaseResponse. The child
 * list comes back as a BabyResponse, and the portrait upload returns the raw ResponseBody.
 */
package com.lorretra.health.request;

import com.lorretra.health.response.BabyResponse;
import com.lorretra.health.response.BaseResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * For addChild and updateChild the map keys become the form field names, so the caller picks which
 * child fields go out. uploadAvatar sends whatever multipart parts the caller has built.
 */
public interface BabyService{

    //添加孩子
    @FormUrlEncoded
    @POST("/baby/children")
    Call<BaseResponse> addChild(@FieldMap Map<String, Object> params);

    //编辑孩子信息
    @FormUrlEncoded
    @POST("/baby/children/update")
    Call<BaseResponse> updateChild(@FieldMap Map<String, Object> params);

    //修改孩子头像
    @Multipart
    @POST("/baby/children/portrait/")
    Call<ResponseBody> uploadAvatar(@Part List<MultipartBody.Part> partList);

    //获取孩子信息
    @FormUrlEncoded
    @POST("/baby/children/getChildrenByUsername")
    Call<BabyResponse> getChildren(@Field("username") String phone);

    //删除孩子
    @FormUrlEncoded
    @POST("/baby/children/delete")
    Call<BaseResponse> deleteChild(@Field("childId") String childId);

    //设置默认用户
    @FormUrlEncoded
    @POST("/baby/children/setDefault")
    Call<BaseResponse> setDefaultChildren(@Field("username") String username,
                                          @Field("childId") String childId);


    //设置血压比例系数
    @FormUrlEncoded
    @POST("/baby/children/setRatio")
    Call<BaseResponse> setChildRatio(@Field("highRatio") String highRatio,
                                     @Field("lowRatio") String lowRatio,
                                     @Field("childId") String childId);
}
