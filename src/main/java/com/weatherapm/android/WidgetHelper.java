/*
 * Asks the widget manager for the ids of the placed WeatherWidgetProvider widgets; any id means
 * the user has one.
 */
package com.weatherapm.android;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.zalrevio.widget.WeatherWidgetProvider;

/**
 * Whether the user placed one of the app's widgets.
 */
public class WidgetHelper {

    public static boolean hasWidget() {
        Context context = ActivityProvider.getAppContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // A missing widget manager counts as no widget.
        return manager != null && manager.getAppWidgetIds(new ComponentName(context, WeatherWidgetProvider.class)).length > 0;
    }
}
