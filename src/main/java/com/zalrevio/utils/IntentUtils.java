package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intents started safely.
 */
public class IntentUtils {

    /**
     * A service that can't be started now (in the background, for example) is not started.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
