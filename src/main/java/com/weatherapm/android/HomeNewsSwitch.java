package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

/**
 * The home news switch of the settings.
 */
public class HomeNewsSwitch {

    public static boolean isNewsClosed() {
        return PrefUtils.getBoolean("home_news_closed", false);
    }
}
