/*
 * Holds a constant tag string for log output.
 */
package com.zalrevio.utils;

public class LogTags {

    public static final String TAG = "WeatherApp";
}
