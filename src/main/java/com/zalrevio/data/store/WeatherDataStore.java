package com.zalrevio.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 天气数据存储: the last weather JSON of each city, kept across starts.
 */
public class WeatherDataStore {

    private final SharedPreferences prefs;

    private WeatherDataStore(Context context) {
        prefs = context.getSharedPreferences("weather_data", Context.MODE_PRIVATE);
    }

    public void saveWeatherJson(String areaId, String json) {
        prefs.edit().putString(areaId, json).apply();
    }

    /**
     * Null when nothing is stored for the city.
     */
    public String getWeatherJson(String areaId) {
        return prefs.getString(areaId, null);
    }

    public static class WeatherDataStoreFactory {

        public static WeatherDataStore create(Context context) {
            return new WeatherDataStore(context);
        }
    }
}
