/*
 * Pads an int to at least two digits, so 7 gives 07; Locale.US keeps the digits ASCII.
 */
package com.weatherapm.android;

import java.util.Locale;

/**
 * Number formats.
 */
public class NumberFormatUtil {

    public static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
