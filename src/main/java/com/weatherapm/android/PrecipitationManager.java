package com.weatherapm.android;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;

/**
 * The precipitation (rain map) info of a city, from its cached weather.
 */
public class PrecipitationManager {

    private static final PrecipitationManager INSTANCE = new PrecipitationManager();

    public static PrecipitationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the city has no usable rain map.
     */
    public DTOWeatherMap getPrecipitationInfo(DBMenuArea area) {
        DTOWeather weather = WeatherDataCache.getInstance().getWeather(area);
        DTOWeatherMap map = weather == null ? null : weather.getWeatherMap();
        return map != null && map.isAvailable() ? map : null;
    }
}
