package com.zalrevio.homepage.banner;

import com.zalrevio.utils.PrefUtils;

/**
 * The home banner the user opened last.
 */
public class BannerUtils {

    public static void recordClickIndex(int index) {
        PrefUtils.putInt("home_banner_click_index", index);
    }
}
