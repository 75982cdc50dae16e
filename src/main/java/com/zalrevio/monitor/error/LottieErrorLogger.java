package com.zalrevio.monitor.error;

import com.android2345.core.utils.Trace;

/**
 * Logs a Lottie animation that could not be loaded, under the step that failed.
 */
public class LottieErrorLogger {

    public static void logError(String key, String message) {
        Trace.w("LottieError", key + ": " + message);
    }
}
