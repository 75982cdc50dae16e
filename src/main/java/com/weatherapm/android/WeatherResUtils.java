package com.weatherapm.android;

import android.content.Context;

import com.zalrevio.R;

/**
 * Weather icons: one per kind of weather code, the kinds the home cards also draw their backgrounds by.
 */
public class WeatherResUtils {

    /**
     * The kind, 1 to 5, of a weather code; 0 for no code.
     */
    public static int getWeatherKind(int code) {
        switch (code) {
            case 0:
                return 0;
            case 28:
            case 32:
            case 37:
            case 39:
            case 41:
                return 1;
            case 10:
            case 20:
            case 61:
                return 2;
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 40:
            case 42:
            case 60:
            case 64:
                return 3;
            case 19:
            case 62:
            case 63:
            case 65:
                return 4;
            default:
                return 5;
        }
    }

    public static int getWeatherIconRes(Context context, String iconName, boolean isNight, boolean large) {
        switch (getWeatherKind(WeatherCodeUtils.getWeatherCode(iconName))) {
            case 1:
                return R.drawable.weather_icon_1;
            case 2:
                return R.drawable.weather_icon_2;
            case 3:
                return R.drawable.weather_icon_3;
            case 4:
                return R.drawable.weather_icon_4;
            case 5:
                return R.drawable.weather_icon_5;
            default:
                return R.drawable.weather_icon_none;
        }
    }
}
