package com.lorretra.health.network;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the older screens with a typed body: a 2xx answer goes to onSuccess, any
 * other answer or a failed call to onFailure(String), as net.ellazo.ApiCallback does.
 */
public abstract class RequestListener<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        if (code >= 200 && code < 300) {
            onSuccess(response.body());
        } else {
            onFailure("请求错误，错误代码" + code);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t instanceof UnknownHostException ? "网络连接失败" : t.getMessage());
    }

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(String msg);
}
