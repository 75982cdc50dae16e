// Stand-in for OkGo 3's failure of a reply that is not 2xx (com.lzy.okgo.exception).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(int code) {
        super("HTTP " + code);
    }
}
