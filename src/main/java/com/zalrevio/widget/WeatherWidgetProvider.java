/*
 * Starts WidgetService as a foreground service with a fromKey extra that tells why. The widget
 * update callback sends the enable key. A connectivity broadcast, received while the network is
 * available, sends the network-connected key.
 */
package com.zalrevio.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.services.WidgetService;

/**
 * The 4*2 weather widget: placing it, and the network coming back, start WidgetService, which
 * keeps it current.
 */
public class WeatherWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, such as the update that reaches
        // onUpdate, before the connectivity check below.
        super.onReceive(context, intent);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetStateUtils.isNetworkAvailable(context)) {
            start(context, WidgetService.STARTSERVICE_WIDGET_NET_CONNECTED);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        start(context, WidgetService.STARTSERVICE_WIDGET_ONENABLE);
    }

    private static void start(Context context, String fromKey) {
        // ContextCompat calls startForegroundService on Android 8 and later and startService
        // before that; on the newer path the started service must go foreground soon after.
        ContextCompat.startForegroundService(context, new Intent(context, WidgetService.class).putExtra("fromKey", fromKey));
    }
}
