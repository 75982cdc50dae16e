// Stand-in for the ad SDK: ads are not rebuilt here, so its start fails and the app runs its
// no-ad path.
package com.galdetix.ads;

import android.content.Context;

import com.we.interfaces.SdkInitListener;

public class AdSdkManager {

    public static void init(Context context, boolean debug, SdkInitListener listener) {
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * Never started here, so no ad placement is open.
     */
    public static boolean isInitialized() {
        return false;
    }
}
