package com.zalrevio.utils;

import com.weatherapm.android.NumberUtils;

import java.util.Locale;

/**
 * File sizes as people read them.
 */
public class FileSizeUtils {

    /**
     * "512B", "12.5KB", "3.2MB" or "1.1GB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.1f%s", size, units[unit]);
    }

    /**
     * Numbers in the weather answer's text; 0, or the given default, when not a number.
     */
    public static long stringToLong(String text) {
        return parseLongOrDefault(text, 0L);
    }

    public static int stringToInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static long parseLongOrDefault(String text, long defValue) {
        return NumberUtils.parseLong(text, defValue);
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return NumberUtils.parseInt(text, defValue);
    }
}
