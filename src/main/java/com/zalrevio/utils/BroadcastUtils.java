package com.zalrevio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.weatherapm.android.ActivityProvider;

/**
 * Receivers of the app's own broadcasts (the voice player's state), registered on the app context.
 */
public class BroadcastUtils {

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        ActivityProvider.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        ActivityProvider.getAppContext().unregisterReceiver(receiver);
    }
}
