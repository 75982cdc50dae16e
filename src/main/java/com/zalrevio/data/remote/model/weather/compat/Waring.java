package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 天气预警: its title, what it says and the advice that goes with it.
 */
public class Waring implements Serializable {

    private String title;
    private String desc;
    private String guide;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getGuide() {
        return guide;
    }
}
