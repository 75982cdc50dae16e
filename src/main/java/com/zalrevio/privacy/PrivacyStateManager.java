package com.zalrevio.privacy;

import com.zalrevio.AppLaunchHelper;

/**
 * Whether the user agreed to the privacy policy; without it the user is a tourist.
 */
public class PrivacyStateManager {

    public static boolean isAgreed() {
        return AppLaunchHelper.isValidLaunch();
    }

    public static boolean isTourist() {
        return !isAgreed();
    }
}
