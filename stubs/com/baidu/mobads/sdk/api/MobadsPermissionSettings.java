// Stand-in for the Baidu ad SDK's permission switches (com.baidu.mobads.sdk.api): ads are not rebuilt
// here, so the switches have nothing to act on.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {

    public static void setPermissionStorage(boolean enabled) {
    }

    public static void setPermissionReadDeviceID(boolean enabled) {
    }

    public static void setPermissionLocation(boolean enabled) {
    }
}
