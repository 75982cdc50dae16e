package com.zalrevio.area.status;

import android.text.TextUtils;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.weather.request.WeatherRequestManager;

/**
 * Whether the server still gives a city's weather: a request that came back without usable data
 * says it was removed.
 */
public class AreaStatusHelper {

    public static boolean isRemoved(String errorCode) {
        return TextUtils.equals(WeatherRequestManager.ERROR_DATA, errorCode);
    }

    /**
     * The status comes with each request; nothing is kept between them to refresh.
     */
    public static void refreshStatus(DBMenuArea area) {
    }
}
