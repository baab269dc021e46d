/*
 * Adapts Retrofit's Callback into two outcomes: a 2xx reply goes to onSuccess with its body cast
 * to BaseResponse, and anything else goes to onError as a message.
 */
package net.ellazo;

import com.lorretra.health.response.BaseResponse;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调
 * 封装 HTTP 网络请求的回调，
 * 便于统一处理网络响应。
 */
public abstract class ApiCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        if (code >= 200 && code < 300) {
            onSuccess((BaseResponse) response.body());
        } else {
            // Only the status code is reported; the error body is not read.
            onError("请求错误，错误代码" + code);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A host lookup failure gets a fixed network message; other throwables pass on their own
        // message, which may be null.
        onError(t instanceof UnknownHostException ? "网络连接失败" : t.getMessage());
    }

    /**
     * 响应成功回调
     * 在响应码为 2xx 时调用，
     * 将响应体以 {@link BaseResponse} 形式返回。
     */
    public abstract void onSuccess(BaseResponse response);

    /**
     * 请求出错回调
     * 在请求失败或响应码非 2xx 时调用，
     * 将错误信息以 {@link String} 形式返回。
     */
    public abstract void onError(String error);

}
