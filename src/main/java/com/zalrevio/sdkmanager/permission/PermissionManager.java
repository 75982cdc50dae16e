/*
 * Reports whether the app holds at least one of the location permissions listed in
 * PermissionConfig.LOCATION, checked against the application context.
 */
package com.zalrevio.sdkmanager.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.android2345.core.framework.AppContext;
import com.galdetix.epermission.config.PermissionConfig;

/**
 * 权限状态
 */
public class PermissionManager {

    /**
     * Fine or coarse location is enough.
     */
    public static boolean hasLocationPermission() {
        // Returns on the first granted entry; an empty list yields false.
        for (String permission : PermissionConfig.LOCATION) {
            if (ContextCompat.checkSelfPermission(AppContext.get(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
