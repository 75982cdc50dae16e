package com.weatherapm.android;

import com.zalrevio.data.remote.model.weather.DTOWeather;

/**
 * Weather events in the server's shape.
 */
public class WeatherEvents {

    /**
     * A city's weather arrived from the server.
     */
    public static class AreaWeather {
        public final String areaId;
        public final DTOWeather weather;

        public AreaWeather(String areaId, DTOWeather weather) {
            this.areaId = areaId;
            this.weather = weather;
        }
    }
}
