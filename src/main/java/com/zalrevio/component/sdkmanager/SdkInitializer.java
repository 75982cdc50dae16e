package com.zalrevio.component.sdkmanager;

import android.content.Context;

import com.galdetix.ads.AdSdkManager;

/**
 * Starts the SDKs that a start without the home screen needs: the ad SDK, when it has not started.
 * Statistics and push start with the Application.
 */
public class SdkInitializer {

    public static void init(Context context) {
        if (!AdSdkManager.isInitialized()) {
            AdSdkManager.init(context, false, null);
        }
    }
}
