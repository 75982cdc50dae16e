package com.zalrevio.homepage.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalrevio.WeatherApplication;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.helper.HomeDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The cities' weather as the detail screens read it (homepage.bean): kept in memory, else read from
 * the stored answer of the weather request.
 */
public class WeatherInfoCache {

    private static final WeatherInfoCache INSTANCE = new WeatherInfoCache();

    private final Map<String, AreaWeatherInfo> memory = new HashMap<>();

    public static WeatherInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized AreaWeatherInfo get(String areaId) {
        return memory.get(areaId);
    }

    public synchronized void put(String areaId, AreaWeatherInfo info) {
        memory.put(areaId, info);
    }

    /**
     * The weather of the city the search shows; this build has no city search, so none.
     */
    public AreaWeatherInfo getSearchInfo() {
        return null;
    }

    /**
     * The weather of the city the home page shows.
     */
    public AreaWeatherInfo getCurrentWeatherInfo() {
        return getWeatherInfo(WeatherApplication.getAppContext(), AreaManager.getInstance().getCurrentArea());
    }

    /**
     * Null for a null area or when nothing is stored for it.
     */
    public AreaWeatherInfo getWeatherInfo(Context context, BaseArea area) {
        if (area == null) {
            return null;
        }
        AreaWeatherInfo info = get(area.getAreaId());
        if (info == null) {
            String json = WeatherApplication.getWeatherDataStore().getWeatherJson(area.getAreaId());
            if (!TextUtils.isEmpty(json)) {
                info = HomeDataUtils.parseWeatherInfo(json, area.getAreaId());
                put(area.getAreaId(), info);
            }
        }
        return info;
    }
}
