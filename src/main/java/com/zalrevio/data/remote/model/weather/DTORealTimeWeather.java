/*
 * Wraps the current temperature, condition text and icon code. It maps the icon code to a drawable
 * through WeatherResUtils, and to a Lottie asset name when the assets hold that file.
 */
package com.zalrevio.data.remote.model.weather;

import android.content.Context;

import com.android2345.core.framework.AppContext;
import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.WeatherResUtils;

import java.io.IOException;

/**
 * 实况天气
 */
public class DTORealTimeWeather extends DTOBaseModel {

    private String temp;
    private String weather;
    private String weatherIcon;

    public DTORealTimeWeather(String temp, String weather, String weatherIcon) {
        this.temp = temp;
        this.weather = weather;
        this.weatherIcon = weatherIcon;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    /**
     * Day or night comes from the caller. The last argument to WeatherResUtils is always false
     * here.
     */
    public int getWeatherIconResId(boolean isNight) {
        return WeatherResUtils.getWeatherIconRes(AppContext.get(), weatherIcon, isNight, false);
    }

    /**
     * The KaiXin Lottie of this weather, "kx_weather_<icon>.json", when the app ships it; else empty.
     */
    public String getKxWeatherLottieAssetName() {
        if (weatherIcon == null || weatherIcon.isEmpty()) {
            return "";
        }
        String name = "kx_weather_" + weatherIcon + ".json";
        Context context = AppContext.get();
        // Opening and closing the asset at once is the existence check. A missing file throws
        // IOException and yields "". For example, icon code x gives "kx_weather_x.json" only if
        // that asset exists.
        try {
            context.getAssets().open(name).close();
            return name;
        } catch (IOException e) {
            return "";
        }
    }
}
