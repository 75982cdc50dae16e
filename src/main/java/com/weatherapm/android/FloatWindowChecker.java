package com.weatherapm.android;

import android.os.Build;

/**
 * Whether a floating window needs the user's overlay permission (Android 6 on).
 */
public class FloatWindowChecker {

    public static boolean needsOverlayPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
