/*
 * Builds Retrofit services on the app server's base URL, using the core layer's shared HTTP
 * client.
 */
package com.zalrevio.data.remote;

import com.android2345.core.http.HttpClientConfig;
import com.weatherapm.android.HostConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the app's server, over the core network layer's client.
 */
public class ApiClient {

    public static <T> T create(Class<T> service) {
        // Each call builds a new Retrofit. The Gson converter parses the JSON bodies, and the
        // RxJava2 adapter lets service methods return Rx types.
        return new Retrofit.Builder()
                .baseUrl(HostConfig.getBaseUrl())
                .client(HttpClientConfig.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
