/*
 * Typed reads and writes on one private preferences file, fetched through the application context
 * on every call so callers need no context.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrevio.WeatherApplication;

/**
 * 应用的偏好设置
 */
public class PrefUtils {

    private static SharedPreferences prefs() {
        return WeatherApplication.getAppContext().getSharedPreferences("weather_prefs", Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as an empty string.
     */
    public static String getString(String key) {
        // A stored empty string and an absent key read the same; contains tells them apart.
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the write sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Reading a key that was stored under another type throws ClassCastException.
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        // After this, reads of the key return the given default.
        prefs().edit().remove(key).apply();
    }
}
