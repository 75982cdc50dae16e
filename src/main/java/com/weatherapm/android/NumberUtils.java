package com.weatherapm.android;

/**
 * Number parsing.
 */
public class NumberUtils {

    /**
     * 0 for empty or unreadable text.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
