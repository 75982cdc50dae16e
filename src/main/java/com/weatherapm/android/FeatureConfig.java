package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

/**
 * Feature switches; the calendar is on unless the switch was turned off.
 */
public class FeatureConfig {

    private static final FeatureConfig INSTANCE = new FeatureConfig();

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCalendarEnabled() {
        return PrefUtils.getBoolean("calendar_switch", true);
    }
}
