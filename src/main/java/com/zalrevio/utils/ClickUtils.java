package com.zalrevio.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Ignores a second tap that follows the first within 500 ms.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /**
     * A tap handled without the check still counts for the next one.
     */
    public static synchronized void recordClick(View view) {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
