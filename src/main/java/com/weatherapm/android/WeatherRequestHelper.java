package com.weatherapm.android;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.PageStateManager;
import com.zalrevio.weather.request.WeatherRequestManager;

/**
 * What a failed weather request means for its city.
 */
public class WeatherRequestHelper {

    /**
     * The city is no longer counted as refreshed, so the next check fetches it again.
     */
    public static void onRequestFailed(DBMenuArea area) {
        if (area != null) {
            PageStateManager.getInstance().clearRefreshed(area.getAreaFlag());
        }
    }

    public static boolean isNetworkError(String errorCode) {
        return WeatherRequestManager.ERROR_NET.equals(errorCode);
    }
}
