// Stand-in for OkGo 3's request base (com.lzy.okgo.request.base): gathers url, params, headers and
// tag, and runs the call on OkGo's client, at once or in the background, retrying failed attempts.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
        // Only the common params and headers are copied; OkGo's request also adds default
        // Accept-Language and User-Agent headers.
        params.put(OkGo.getInstance().getCommonParams());
        headers.put(OkGo.getInstance().getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        params.put(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders httpHeaders) {
        headers.put(httpHeaders);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object requestTag) {
        tag = requestTag;
        return (R) this;
    }

    protected HttpUrl.Builder urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder;
    }

    protected abstract okhttp3.Request.Builder buildRequest();

    private okhttp3.Request createRequest() {
        okhttp3.Request.Builder builder = buildRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * Tries once plus the configured retry count; the last failure is thrown.
     */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request = createRequest();
        IOException failure = null;
        // Every IOException is retried, as many times as the shared count allows; OkGo's
        // synchronous execute makes one call without retrying.
        for (int attempt = 0; attempt <= OkGo.getInstance().getRetryCount(); attempt++) {
            try {
                return OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    /**
     * A reply that is not 2xx counts as a failure.
     */
    public void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                com.lzy.okgo.model.Response<T> result;
                try (okhttp3.Response response = execute()) {
                    // OkGo itself fails only 404 and 5xx replies and converts the rest.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response.code());
                    }
                    result = com.lzy.okgo.model.Response.success(callback.convertResponse(response));
                } catch (Throwable e) {
                    result = com.lzy.okgo.model.Response.error(e);
                }
                final com.lzy.okgo.model.Response<T> delivered = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (delivered.getException() == null) {
                            callback.onSuccess(delivered);
                        } else {
                            callback.onError(delivered);
                        }
                    }
                });
            }
        });
    }
}
