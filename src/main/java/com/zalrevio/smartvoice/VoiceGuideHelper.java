package com.zalrevio.smartvoice;

import com.zalrevio.utils.PrefUtils;

/**
 * The voice card's guide, shown until a report has been heard to its end once.
 */
public class VoiceGuideHelper {

    private static final String KEY_COMPLETED = "smart_voice_completed";

    public static boolean needShowGuide() {
        return !PrefUtils.getBoolean(KEY_COMPLETED, false);
    }

    public static void onVideoComplete() {
        PrefUtils.putBoolean(KEY_COMPLETED, true);
    }
}
