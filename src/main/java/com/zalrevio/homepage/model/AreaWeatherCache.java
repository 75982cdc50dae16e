package com.zalrevio.homepage.model;

import android.content.Context;

import com.android2345.repository.db.model.DBMenuArea;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrevio.WeatherApplication;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市天气缓存: memory first, then the JSON stored by WeatherDataStore.
 */
public class AreaWeatherCache {

    private static final AreaWeatherCache INSTANCE = new AreaWeatherCache();

    private final Map<String, AreaWeatherInfo> memory = new HashMap<>();
    private final Gson gson = new Gson();

    public static AreaWeatherCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a null area, or when nothing (readable) is cached for it.
     */
    public synchronized AreaWeatherInfo getAreaWeather(DBMenuArea area) {
        if (area == null) {
            return null;
        }
        AreaWeatherInfo info = memory.get(area.getAreaId());
        if (info == null) {
            String json = WeatherApplication.getWeatherDataStore().getWeatherJson(area.getAreaId());
            try {
                info = json == null ? null : gson.fromJson(json, AreaWeatherInfo.class);
            } catch (JsonSyntaxException e) {
                info = null;
            }
            if (info != null) {
                info.setJson(json);
                memory.put(area.getAreaId(), info);
            }
        }
        return info;
    }

    public AreaWeatherInfo getWeather(Context context, DBMenuArea area) {
        return getAreaWeather(area);
    }

    /**
     * Kept in memory and stored, as the server's reply where the weather came from one.
     */
    public synchronized void cacheWeather(String areaId, AreaWeatherInfo info) {
        memory.put(areaId, info);
        WeatherApplication.getWeatherDataStore().saveWeatherJson(areaId, info.getJson() != null ? info.getJson() : gson.toJson(info));
        // the detail screens read the new reply again
        WeatherInfoCache.getInstance().put(areaId, null);
    }
}
