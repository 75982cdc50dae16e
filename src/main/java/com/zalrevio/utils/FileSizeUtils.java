package com.zalrevio.utils;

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
}
