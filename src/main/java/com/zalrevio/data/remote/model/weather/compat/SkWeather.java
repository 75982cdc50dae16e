/*
 * Holds the live weather of the older reply shape: temperature, icon type and condition, which
 * AreaWeatherInfo turns into a DTORealTimeWeather.
 */
package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 实况天气
 */
public class SkWeather implements Serializable {

    private String sk_temp;
    private String type;
    private String condition;

    public String getSk_temp() {
        return sk_temp;
    }

    public String getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }
}
