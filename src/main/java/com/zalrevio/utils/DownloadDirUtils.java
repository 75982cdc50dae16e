package com.zalrevio.utils;

import android.net.Uri;

/**
 * Names of downloaded files.
 */
public class DownloadDirUtils {

    /**
     * The address's last path part, e.g. "weather.apk".
     */
    public static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }
}
