/*
 * Holds the second-floor ad in a single shared instance and hands it out only while the ad switch
 * for secondFloor is open.
 */
package com.weatherapm.android;

import com.zalrevio.data.remote.model.DTOSecondFloorAd;

/**
 * The second-floor ad: none while the ad SDK has not started.
 */
public class SecondFloorAdManager {

    private static final SecondFloorAdManager INSTANCE = new SecondFloorAdManager();

    private DTOSecondFloorAd secondFloorAd;

    public static SecondFloorAdManager getInstance() {
        return INSTANCE;
    }

    public DTOSecondFloorAd getSecondFloorAd() {
        return AdSwitchConfig.isAdOpen("secondFloor") ? secondFloorAd : null;
    }

    /**
     * The loft counts as enabled exactly when getSecondFloorAd returns an ad, so the switch and
     * the stored ad both decide it.
     */
    public boolean isShowLoftEnable() {
        return getSecondFloorAd() != null;
    }
}
