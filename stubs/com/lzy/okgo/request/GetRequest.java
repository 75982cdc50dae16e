// Stand-in for OkGo 3's GET request (com.lzy.okgo.request): params go into the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder buildRequest() {
        return new okhttp3.Request.Builder().url(urlWithParams().build()).get();
    }
}
