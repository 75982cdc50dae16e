/*
 * Stores each permission's latest grant answer under a key made from its name, overwriting the
 * earlier answer.
 */
package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

import java.util.List;

/**
 * Keeps the last answer for each permission.
 */
public class PermissionRecorder {

    public static void recordResult(List<String> permissions, boolean granted) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            // For example, android.permission.CAMERA is stored under
            // permission_result_android.permission.CAMERA.
            PrefUtils.putBoolean("permission_result_" + permission, granted);
        }
    }
}
