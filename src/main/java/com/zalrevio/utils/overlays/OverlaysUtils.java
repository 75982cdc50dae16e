/*
 * Asks the platform's Settings whether this app may currently draw floating windows over other
 * apps.
 */
package com.zalrevio.utils.overlays;

import android.content.Context;
import android.provider.Settings;

/**
 * The overlay (floating window) permission.
 */
public class OverlaysUtils {

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
