/*
 * Starts the in-app web page, and registers broadcast receivers on the application context rather
 * than on a caller's activity. A receiver therefore stays registered after that activity ends, and
 * must be removed through unregisterReceiver with the same instance.
 */
package com.weatherapm.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * App-wide receivers, and the in-app web page.
 */
public class AppHelper {

    /**
     * Opens homepage/WebViewActivity with the params (its "URL" among them).
     */
    public static void openWebPage(Context context, UrlParams params) {
        // The activity is addressed by class name inside the app's own package, so no import of it
        // is needed; the bundle from params.build() becomes its extras.
        Intent intent = new Intent().setClassName(context, "com.zalrevio.homepage.WebViewActivity");
        intent.putExtras(params.build());
        context.startActivity(intent);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps out of the receiver.
        ActivityProvider.getAppContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        ActivityProvider.getAppContext().unregisterReceiver(receiver);
    }
}
