package com.zalrevio.data.remote;

import com.lzy.okgo.OkGo;
import com.weatherapm.android.HostConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the app's server, over the app's HTTP client.
 */
public class ApiClient {

    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(HostConfig.getBaseUrl())
                .client(OkGo.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
