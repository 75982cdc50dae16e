package com.zalrevio.homepage.model;

import android.text.TextUtils;

/**
 * Short weather texts.
 */
public class WeatherTextHelper {

    /**
     * "now°, low~high°", e.g. "16°, 8~18°"; only the live temperature when the day's are missing.
     */
    public static String getTempSummary(String skTemp, String dayTemp, String nightTemp) {
        if (TextUtils.isEmpty(skTemp)) {
            return "";
        }
        if (TextUtils.isEmpty(dayTemp) || TextUtils.isEmpty(nightTemp)) {
            return skTemp + "°";
        }
        return skTemp + "°, " + nightTemp + "~" + dayTemp + "°";
    }
}
