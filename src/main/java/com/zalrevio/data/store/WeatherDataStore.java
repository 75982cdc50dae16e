package com.zalrevio.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 天气数据存储
 */
public class WeatherDataStore {

    private final SharedPreferences prefs;

    private WeatherDataStore(Context context) {
        prefs = context.getSharedPreferences("weather_data", Context.MODE_PRIVATE);
    }

    public static class WeatherDataStoreFactory {

        public static WeatherDataStore create(Context context) {
            return new WeatherDataStore(context);
        }
    }
}
