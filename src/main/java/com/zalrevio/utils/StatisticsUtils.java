package com.zalrevio.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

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
}
