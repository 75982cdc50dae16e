// Stand-in for OkGo 3's logging interceptor (com.lzy.okgo.interceptor): writes each request and
// reply to java.util.logging, in as much detail as the print level asks.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        // Only the method and url of a request are logged, whatever the level; OkGo also logs
        // request headers and body at the higher levels.
        logger.log(colorLevel, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        StringBuilder line = new StringBuilder("<-- " + response.code() + " " + request.url());
        if (printLevel == Level.HEADERS || printLevel == Level.BODY) {
            line.append('\n').append(response.headers());
        }
        if (printLevel == Level.BODY && response.body() != null) {
            line.append(response.peekBody(64 * 1024).string());
        }
        logger.log(colorLevel, line.toString());
        return response;
    }
}
