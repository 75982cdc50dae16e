package com.zalrevio.utils;

/**
 * Device differences the app allows for.
 */
public class DisplayUtils {

    /**
     * Speech waits for its engine's start on every device here.
     */
    public static boolean canSpeakBeforeInit() {
        return false;
    }

    /**
     * A failed engine start stays silent on every device here.
     */
    public static boolean ignoreInitResult() {
        return false;
    }
}
