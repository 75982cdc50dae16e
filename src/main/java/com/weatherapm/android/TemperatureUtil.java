package com.weatherapm.android;

import android.text.TextUtils;

/**
 * The temperature the header shows.
 */
public class TemperatureUtil {

    /**
     * The live temperature when it is a number; else empty, and the header hides it.
     */
    public static String getDisplayTemperature(String realtimeTemp, String dayTemp, String nightTemp) {
        if (TextUtils.isEmpty(realtimeTemp)) {
            return "";
        }
        try {
            return String.valueOf(Math.round(Float.parseFloat(realtimeTemp.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
