package com.zalrevio.bganim.home;

import com.weatherapm.android.WeatherCodeUtils;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * The key of a page's background animation: its weather code, by day or night.
 */
public class HomeBgAnimHelper {

    public static String getAnimKey(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getSk() == null) {
            return "";
        }
        return WeatherCodeUtils.getWeatherCode(weatherInfo.getSk().getType()) + (weatherInfo.isNight() ? "_night" : "_day");
    }
}
