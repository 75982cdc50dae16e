package com.weatherapm.android;

/**
 * The ad code of a placement; the ad SDK names its placements by the app's placement names.
 */
public class AdCodeHelper {

    public static String getAdCode(String placement) {
        return placement;
    }
}
