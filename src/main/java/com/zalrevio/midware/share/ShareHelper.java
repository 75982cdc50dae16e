package com.zalrevio.midware.share;

import android.app.Activity;

import com.zalrevio.utils.StatisticsUtils;

/**
 * Statistics of the pages that can be shared.
 */
public class ShareHelper {

    public static void onPageShown(Activity activity) {
        StatisticsUtils.onEvent(activity, "可分享页面_展示_" + activity.getClass().getSimpleName());
    }
}
