package com.zalrevio.push;

import com.zalrevio.WeatherApplication;

/**
 * Hands the reminder settings to the push service again.
 */
public class PushSync {

    public static void sync() {
        WeatherApplication.initXiaomiPush();
    }
}
