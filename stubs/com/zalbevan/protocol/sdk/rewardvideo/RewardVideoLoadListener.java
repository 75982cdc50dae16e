// Stand-in for the ad SDK's rewarded-video callbacks (com.zalbevan.protocol.sdk.rewardvideo).
package com.zalbevan.protocol.sdk.rewardvideo;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.CloudRewardVideo;

public interface RewardVideoLoadListener {

    void onClick();

    void onClose();

    void onError(CloudError error);

    void onReward();

    void onSkipVideo();

    void onSuccess(CloudRewardVideo video);

    void onVideoCompleted();

    void onVideoError(CloudError error);

    void onVideoStart();
}
