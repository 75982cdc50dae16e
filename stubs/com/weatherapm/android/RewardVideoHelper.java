// Stand-in for the rewarded-video ad service: this build has no video ads, so a listener that is
// added is told at once that no video could be loaded, and none is kept.
package com.weatherapm.android;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener;

public class RewardVideoHelper {

    public static void addListener(RewardVideoLoadListener listener) {
        listener.onError(new CloudError(-1, "no rewarded video in this build"));
    }

    public static void removeListener(RewardVideoLoadListener listener) {
    }
}
