package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 天气预警
 */
public class Waring implements Serializable {

    private String type;
    private String level;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
