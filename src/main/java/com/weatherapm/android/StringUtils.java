/*
 * Text helpers: a string's pixel width in a view, and checks that several texts are all filled or
 * that any one is empty.
 */
package com.weatherapm.android;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text checks and widths.
 */
public class StringUtils {

    /**
     * True only when every text is non-empty.
     */
    public static int measureTextWidth(String text, TextView view) {
        // Rounds the paint's fractional width up, e.g. 40.2 px gives 41, so the result is never
        // short of the drawn text.
        return (int) Math.ceil(view.getPaint().measureText(text));
    }

    public static boolean isAnyEmpty(CharSequence... texts) {
        return !isNotEmpty(texts);
    }

    public static boolean isNotEmpty(CharSequence... texts) {
        // No texts at all counts as not filled, so isAnyEmpty() is then true.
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
