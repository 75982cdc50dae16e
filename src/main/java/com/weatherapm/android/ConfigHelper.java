/*
 * Reads display switches from the platform and from the feature config. Both static checks use
 * TQPlatform.isSimpleStyle, so compact mode and simple mode always agree, while the instance check
 * goes through the singleton.
 */
package com.weatherapm.android;

import com.android2345.core.platform.TQPlatform;

/**
 * Display modes of the daily page.
 */
public class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isCompactMode() {
        return TQPlatform.isSimpleStyle();
    }

    public static boolean isSimpleMode() {
        return TQPlatform.isSimpleStyle();
    }

    /**
     * Whether the calendar section shows.
     */
    public boolean isAdEnabled() {
        return FeatureConfig.getInstance().isCalendarEnabled();
    }
}
