package api;

import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.MemberResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the members (followed accounts) of the signed-in account.
 */
public interface MemberApi {
    //添加关注
    @POST("/V2.0/addmemberuser")
    Call<BaseResponse> addMemberUser(@Body RequestBody body);

    //删除关注
    @POST("/V2.0/delmemberuser")
    Call<BaseResponse> delMemberUser(@Body RequestBody body);

    //获取关注列表
    @POST("/V2.0/getmemberusers")
    Call<MemberResponse> getMemberUsers(@Body RequestBody body);
}
