/*
 * Holds the permission name arrays the app requests, grouped as location, storage, calendar and
 * device info. The location group is taken from the permission library's config.
 */
package com.weatherapm.android;

import android.Manifest;

import com.galdetix.epermission.config.PermissionConfig;

/**
 * The permission groups the app asks for.
 */
public class PermissionGroups {

    public static class Permissions {
        /**
         * This holds the library's own array, not a copy, so both names refer to the same array.
         */
        public static final String[] location = PermissionConfig.LOCATION;
        public static final String[] storage = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        public static final String[] calendar = {
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
        };
        public static final String[] deviceInfo = {Manifest.permission.READ_PHONE_STATE};
    }
}
