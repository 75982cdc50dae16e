// Stand-in for the ad SDK's error (com.zalbevan.protocol.core): why no ad came.
package com.zalbevan.protocol.core;

public class CloudError {

    private final int code;
    private final String message;

    public CloudError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
