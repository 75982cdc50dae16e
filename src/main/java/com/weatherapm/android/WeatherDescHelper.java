/*
 * Joins the live weather's condition and temperature with a degree sign; empty when there is no
 * info or no live weather.
 */
package com.weatherapm.android;

import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;

/**
 * The page's weather in words, e.g. "多云 23°".
 */
public class WeatherDescHelper {

    public static String getDescription(AreaWeatherInfo info) {
        if (info == null || info.getSk() == null) {
            return "";
        }
        SkWeather sk = info.getSk();
        return sk.getCondition() + " " + sk.getSk_temp() + "°";
    }
}
