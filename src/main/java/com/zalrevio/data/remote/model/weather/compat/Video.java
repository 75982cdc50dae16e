/*
 * Holds the weather video's link and description, Serializable like the rest of the older reply
 * shape.
 */
package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 气象视频
 */
public class Video implements Serializable {

    private String url;
    private String describe;

    public String getUrl() {
        return url;
    }

    public String getDescribe() {
        return describe;
    }
}
