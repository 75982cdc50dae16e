package com.zalrevio.homepage.helper;

import android.content.Context;

import com.zalrevio.R;
import com.zalrevio.WeatherApplication;

/**
 * 首页天气数据工具
 */
public class HomeDataUtils {

    private static Context sContext;

    public static void init() {
        sContext = WeatherApplication.getAppContext();
    }

    public static String getNoNetMessage(Context context) {
        return (context != null ? context : sContext).getString(R.string.no_net_message);
    }

    public static String getNoDataMessage(Context context) {
        return (context != null ? context : sContext).getString(R.string.no_data_message);
    }
}
