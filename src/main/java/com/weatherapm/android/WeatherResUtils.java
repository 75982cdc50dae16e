package com.weatherapm.android;

import android.content.Context;

import com.zalrevio.R;

/**
 * Weather icons: one per kind of weather code, the kinds the home cards also draw their backgrounds by.
 */
public class WeatherResUtils {

    /**
     * The codes of kinds 1 to 4; any other code is kind 5.
     */
    private static final int[][] KIND_CODES = {
            {28, 32, 37, 39, 41},
            {10, 20, 61},
            {11, 12, 13, 14, 16, 40, 42, 60, 64},
            {19, 62, 63, 65}
    };

    /**
     * Index 0 is no code, then kinds 1 to 5.
     */
    private static final int[] ICONS = {
            R.drawable.weather_icon_none, R.drawable.weather_icon_1, R.drawable.weather_icon_2,
            R.drawable.weather_icon_3, R.drawable.weather_icon_4, R.drawable.weather_icon_5
    };

    /**
     * The kind, 1 to 5, of a weather code; 0 for no code.
     */
    private static int getWeatherKind(int code) {
        if (code == 0) {
            return 0;
        }
        for (int kind = 0; kind < KIND_CODES.length; kind++) {
            for (int kindCode : KIND_CODES[kind]) {
                if (kindCode == code) {
                    return kind + 1;
                }
            }
        }
        return KIND_CODES.length + 1;
    }

    public static int getWeatherIconRes(Context context, String iconName, boolean isNight, boolean large) {
        return ICONS[getWeatherKind(WeatherCodeUtils.getWeatherCode(iconName))];
    }
}
