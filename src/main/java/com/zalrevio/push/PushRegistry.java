package com.zalrevio.push;

/**
 * Tells the push service of a reminder switch; the push SDK registers nothing in this build, so the
 * switch is kept on this device only and the callback hears so at once.
 */
public class PushRegistry {

    public interface Callback {
        void onResult(String result);
    }

    public static void syncSwitch(String switchName, Callback callback) {
        if (callback != null) {
            callback.onResult(switchName);
        }
    }
}
