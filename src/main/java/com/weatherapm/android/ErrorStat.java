package com.weatherapm.android;

import com.umeng.analytics.MobclickAgent;

/**
 * Non-fatal errors, reported to the analytics service.
 */
public class ErrorStat {

    public static void report(String where, String message) {
        MobclickAgent.reportError(ActivityProvider.getContext(), where + ": " + message);
    }
}
