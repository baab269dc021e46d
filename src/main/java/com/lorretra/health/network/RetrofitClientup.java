package com.lorretra.health.network;

import net.ellazo.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Older name of the app's Retrofit: the one built by net.ellazo.RetrofitClient.
 */
public class RetrofitClientup {

    public static Retrofit getInstance() {
        return RetrofitClient.getRetrofit();
    }
}
