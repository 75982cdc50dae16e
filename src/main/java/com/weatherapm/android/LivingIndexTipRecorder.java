/*
 * Counts in the preferences how many times the living-index tip was shown. Each recordShow reads
 * the count and stores it plus one.
 */
package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

/**
 * How often the living-index tip was shown.
 */
public class LivingIndexTipRecorder {

    private static final String KEY = "living_index_tip_show_count";

    public static int getShowCount() {
        return PrefUtils.getInt(KEY, 0);
    }

    public static void recordShow() {
        PrefUtils.putInt(KEY, getShowCount() + 1);
    }
}
