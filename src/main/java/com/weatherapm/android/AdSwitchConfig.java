package com.weatherapm.android;

import com.galdetix.ads.AdSdkManager;

/**
 * Which ad placements are open: none while the ad SDK has not started.
 */
public class AdSwitchConfig {

    public static boolean isAdOpen(String placementName) {
        return AdSdkManager.isInitialized();
    }
}
