package com.zalrevio.homepage.helper;

import android.content.Context;

import com.zalrevio.WeatherApplication;

/**
 * 首页天气数据工具
 */
public class HomeDataUtils {

    private static Context sContext;

    public static void init() {
        sContext = WeatherApplication.getAppContext();
    }
}
