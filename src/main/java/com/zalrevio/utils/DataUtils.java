package com.zalrevio.utils;

import android.util.Base64;

/**
 * Server answers that come Base64-encoded; a plain JSON answer is taken as it is (null).
 */
public class DataUtils {

    public static byte[] decodeBytes(String body) {
        String text = body.trim();
        if (text.startsWith("{") || text.startsWith("[")) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
