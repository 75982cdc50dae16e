package com.zalrevio.homepage.data;

import android.content.Context;

import com.zalrevio.db.AreaStore;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;

/**
 * A city's stored weather for the detail screens: the given area's, or the default city's.
 */
public class AreaWeatherManager {

    private static final AreaWeatherManager INSTANCE = new AreaWeatherManager();

    public static AreaWeatherManager getInstance() {
        return INSTANCE;
    }

    public AreaWeatherInfo getAreaWeatherInfo(Context context, BaseArea area) {
        return WeatherInfoCache.getInstance().getWeatherInfo(context, area);
    }

    public AreaWeatherInfo getDefaultAreaWeatherInfo() {
        return WeatherInfoCache.getInstance().getWeatherInfo(null, AreaStore.getDefaultArea(null));
    }
}
