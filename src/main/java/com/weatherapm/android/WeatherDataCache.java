/*
 * Looks up a city's stored weather JSON by its area id and parses it with Gson into DTOWeather. A
 * null city, no stored reply or malformed JSON each give null.
 */
package com.weatherapm.android;

import com.android2345.repository.db.model.DBMenuArea;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrevio.WeatherApplication;
import com.zalrevio.data.remote.model.weather.DTOWeather;

/**
 * A city's cached weather in the server's shape, read from the stored reply.
 */
public class WeatherDataCache {

    private static final WeatherDataCache INSTANCE = new WeatherDataCache();

    public static WeatherDataCache getInstance() {
        return INSTANCE;
    }

    public DTOWeather getWeather(DBMenuArea area) {
        if (area == null) {
            return null;
        }
        String json = WeatherApplication.getWeatherDataStore().getWeatherJson(area.getAreaId());
        try {
            // A new Gson on each call and nothing kept, so every call parses the stored reply
            // again.
            return json == null ? null : new Gson().fromJson(json, DTOWeather.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
