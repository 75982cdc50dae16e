package com.zalrevio.data.remote.model.weather;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 城市天气 (the server's shape)
 */
public class DTOWeather extends DTOBaseModel {

    private DTOWeatherMap weatherMap;

    public DTOWeatherMap getWeatherMap() {
        return weatherMap;
    }
}
