/*
 * Sends analytics events and page starts and ends to the Umeng agent.
 */
package com.zalrevio.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zalrevio.WeatherApplication;

/**
 * 统计
 */
public class StatisticsUtils {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventValue(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void reportHourScroll() {
        // Uses the application context, so it can be called without an activity.
        MobclickAgent.onEvent(WeatherApplication.getAppContext(), "逐小时滑动");
    }

    public static void onPageStart(Context context, String page) {
        // Pages are matched by name, so each start should be paired with an end of the same name.
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(Context context, String page) {
        MobclickAgent.onPageEnd(page);
    }
}
