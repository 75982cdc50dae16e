package com.zalrevio.bgAnim.manager;

import com.weatherapm.android.WeatherCodeUtils;
import com.zalrevio.homepage.HomeBackgroundResolver;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.utils.DateUtils;

/**
 * The background picture of a day's weather, as the home page has it.
 */
public class BgAnimManager {

    private static final BgAnimManager INSTANCE = new BgAnimManager();

    public static BgAnimManager getInstance() {
        return INSTANCE;
    }

    /**
     * Today follows day and night; another day shows its daytime weather.
     */
    public int getWeatherBgRes(OneDayWeather day, boolean otherDay) {
        boolean night = !otherDay && !DateUtils.isDaytime();
        String icon = night ? day.getNightImg() : day.getDayImg();
        return HomeBackgroundResolver.getBackgroundRes(WeatherCodeUtils.getWeatherCode(icon), night);
    }
}
