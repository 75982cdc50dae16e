package com.weatherapm.android;

import android.app.Activity;

import com.galdetix.ads.AdSdkManager;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;

/**
 * Loads express (template) ads through the ad SDK; while the SDK is not started no placement is
 * open, and the listener hears the error.
 */
public class ExpressAdLoader {

    public static final int ERROR_SDK_NOT_STARTED = -1;

    public static void load(Activity activity, ExpressAdConfig config, NativeExpressListener listener, String tag) {
        if (!AdSdkManager.isInitialized()) {
            listener.onError(new CloudError(ERROR_SDK_NOT_STARTED, "ad sdk not started: " + config.getAdCode()));
        }
    }
}
