// Stand-in for the permission SDK's groups (com.galdetix.epermission.config).
package com.galdetix.epermission.config;

import android.Manifest;

public class PermissionConfig {

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
