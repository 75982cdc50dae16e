/*
 * Maps a numeric weather code and a day/night flag to one of the home page background drawables,
 * falling back to the sunny drawable.
 */
package com.zalrevio.homepage;

import com.zalrevio.R;

/**
 * Resolves the home page background drawable for a weather code.
 */
public class HomeBackgroundResolver {

    public static int getBackgroundRes(int weatherCode, boolean isNight) {
        switch (weatherCode) {
            case 10:
            case 13:
            case 14:
            case 41:
            case 42:
            case 16:
                // For this group the night flag picks the rain drawable and daytime picks the snow
                // drawable.
                return isNight ? R.drawable.bg_home_rain : R.drawable.bg_home_snow;
            case 11:
            case 12:
            case 20:
            case 26:
            case 37:
            case 39:
            case 40:
                return R.drawable.bg_home_rain;
            case 19:
            case 62:
            case 63:
            case 65:
                return R.drawable.bg_home_haze;
            case 28:
                // Only this case and code 32 give the sunny-night drawable at night.
                return isNight ? R.drawable.bg_home_sunny_night : R.drawable.bg_home_cloudy;
            case 32:
                return isNight ? R.drawable.bg_home_sunny_night : R.drawable.bg_home_sunny;
            case 60:
            case 61:
            case 64:
                return R.drawable.bg_home_rain;
            // Any unlisted code, including negative values, gets the sunny drawable.
            default:
                return R.drawable.bg_home_sunny;
        }
    }
}
