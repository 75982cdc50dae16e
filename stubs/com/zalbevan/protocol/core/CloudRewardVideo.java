// Stand-in for the ad SDK's loaded rewarded video (com.zalbevan.protocol.core); this build has no
// video ads, so none is ever loaded.
package com.zalbevan.protocol.core;

public class CloudRewardVideo {
}
