package com.zalrevio.widget;

import com.zalrevio.utils.PrefUtils;

/**
 * The widget's figures from the server's configuration, by key, kept in preferences; the default
 * until the configuration gave one.
 */
public class WidgetConfig {

    private static final String PREFIX = "widget_config_";

    public static String getString(String key, String defValue) {
        return PrefUtils.getString(PREFIX + key, defValue);
    }
}
