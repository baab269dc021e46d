package api;

import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.ReportResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for uploading a check-up and fetching its report afterwards.
 */
public interface ReportService {
    //上传记录
    @Headers({ "Content-Type: application/json",
            "Accept: application/json"})
    @POST("/V2.0/writeARecord")
    Call<BaseResponse> uploadTestPack(@Body RequestBody body);

    //获取基本健康报告
    @POST("/V2.0/physical_exam/basehealthy")
    Call<ReportResponse> getReport(@Body RequestBody body);
}
