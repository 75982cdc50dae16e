package com.zalrevio.utils;

import android.text.TextUtils;

/**
 * Address checks: whether a string is a web address, and its last path part (the suffix).
 */
public class UrlUtils {

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean hasSuffix(String url) {
        return !TextUtils.isEmpty(getSuffix(url));
    }

    /**
     * The part after the last "/", e.g. "rain.json"; empty when there is none.
     */
    public static String getSuffix(String url) {
        if (url == null || url.lastIndexOf('/') < 0) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
