// Stand-in for OkGo 3's POST request (com.lzy.okgo.request): params go into a form body, or into the
// query when a JSON body is set.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String jsonBody) {
        json = jsonBody;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder buildRequest() {
        if (json != null) {
            return new okhttp3.Request.Builder().url(urlWithParams().build())
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }
}
