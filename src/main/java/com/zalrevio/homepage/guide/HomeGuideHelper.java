package com.zalrevio.homepage.guide;

import com.zalrevio.utils.PrefUtils;

/**
 * The home page's guides, each shown once: swiping between cities, and back to the top.
 */
public class HomeGuideHelper {

    private static final String KEY_SWIPE = "home_guide_swipe_shown";
    private static final String KEY_TOP = "home_guide_top_shown";

    public static boolean needShowSwipeGuide() {
        return !PrefUtils.getBoolean(KEY_SWIPE, false);
    }

    public static boolean needShowTopGuide() {
        return !PrefUtils.getBoolean(KEY_TOP, false);
    }

    public static void onSwipeGuideShown() {
        PrefUtils.putBoolean(KEY_SWIPE, true);
    }

    public static void onTopGuideShown() {
        PrefUtils.putBoolean(KEY_TOP, true);
    }
}
