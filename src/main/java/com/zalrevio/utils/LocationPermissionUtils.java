/*
 * Asks the user for permissions; the answer comes to the activity's onRequestPermissionsResult
 * with the same request code.
 */
package com.zalrevio.utils;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 定位权限
 */
public class LocationPermissionUtils {

    public static void requestPermission(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
