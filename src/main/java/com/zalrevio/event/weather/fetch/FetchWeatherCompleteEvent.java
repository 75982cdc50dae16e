package com.zalrevio.event.weather.fetch;

import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * A weather request asked for by type has ended; weatherInfo is null when it failed.
 */
public class FetchWeatherCompleteEvent {

    public static final String TYPE_WEATHER_TASK = "weather_task";
    public static final String TYPE_SWITCH_CITY = "switch_city";

    public final String type;
    public final AreaWeatherInfo weatherInfo;

    public FetchWeatherCompleteEvent(String type, AreaWeatherInfo weatherInfo) {
        this.type = type;
        this.weatherInfo = weatherInfo;
    }
}
