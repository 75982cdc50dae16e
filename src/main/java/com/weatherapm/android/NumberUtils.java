/*
 * Parses trimmed text to an int or long and returns a default instead of throwing.
 */
package com.weatherapm.android;

/**
 * Number parsing.
 */
public class NumberUtils {

    /**
     * 0, or the given default, for empty or unreadable text.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defValue) {
        try {
            // The RuntimeException catch covers null text, which fails on trim, as well as
            // unparsable or overflowing text: " 42 " gives 42, while "4x" gives the default.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
