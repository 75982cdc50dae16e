package com.weatherapm.android;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class StringUtils {

    /**
     * True only when every text is non-empty.
     */
    public static boolean isNotEmpty(CharSequence... texts) {
        if (texts == null || texts.length == 0) {
            return false;
        }
        for (CharSequence text : texts) {
            if (TextUtils.isEmpty(text)) {
                return false;
            }
        }
        return true;
    }
}
