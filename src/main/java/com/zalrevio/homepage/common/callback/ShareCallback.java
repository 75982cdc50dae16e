package com.zalrevio.homepage.common.callback;

/**
 * Told the platform the user picked to share to.
 */
public interface ShareCallback {

    void onShare(String channel);
}
