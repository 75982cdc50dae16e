/*
 * Sends a broadcast limited to this app's package that tells widget receivers the home page
 * refreshed. It carries which source asked and whether a user tap started it, through one shared
 * instance.
 */
package com.weatherapm.android;

import android.content.Intent;

/**
 * Tells the widgets that the home page refreshed their city.
 */
public class HomeRefreshNotifier {

    public static final String ACTION_WIDGET_REFRESH = "action_widget_refresh_local";

    private static final HomeRefreshNotifier INSTANCE = new HomeRefreshNotifier();

    public static HomeRefreshNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Receivers read the extras under the keys fromKey and userClick; setPackage keeps other apps
     * from receiving the intent.
     */
    public void notifyEvent(String fromKey, boolean userClick) {
        Intent intent = new Intent(ACTION_WIDGET_REFRESH)
                .setPackage(ActivityProvider.getAppContext().getPackageName())
                .putExtra("fromKey", fromKey)
                .putExtra("userClick", userClick);
        ActivityProvider.getAppContext().sendBroadcast(intent);
    }
}
