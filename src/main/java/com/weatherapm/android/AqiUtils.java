package com.weatherapm.android;

import android.content.Context;

import com.zalrevio.R;

/**
 * Air-quality levels by the Chinese AQI bands.
 */
public class AqiUtils {

    private static int level(int aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        }
        return 5;
    }

    public static String getAqiLevelText(int aqi) {
        return ActivityProvider.getContext().getResources().getStringArray(R.array.aqi_levels)[level(aqi)];
    }

    public static int getAqiTextColor(Context context, int aqi) {
        return context.getResources().getColor(aqi > 0 && level(aqi) >= 3 ? R.color.white : R.color.aqi_text_dark);
    }

    public static int getAqiBackgroundRes(int aqi) {
        switch (level(aqi)) {
            case 0:
                return R.drawable.aqi_bg_1;
            case 1:
                return R.drawable.aqi_bg_2;
            case 2:
                return R.drawable.aqi_bg_3;
            case 3:
                return R.drawable.aqi_bg_4;
            case 4:
                return R.drawable.aqi_bg_5;
            default:
                return R.drawable.aqi_bg_6;
        }
    }
}
