// Stand-in for the maker's core framework (com.android2345.core.http): the shared OkHttp client of
// the core network layer.
package com.android2345.core.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientConfig {

    private static OkHttpClient sClient;

    public static void init() {
        sClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The shared client, set up by init.
     */
    public static OkHttpClient getClient() {
        return sClient;
    }
}
