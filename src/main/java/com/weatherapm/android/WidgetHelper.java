package com.weatherapm.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * Whether the user placed one of the app's widgets.
 */
public class WidgetHelper {

    public static boolean hasWidget() {
        Context context = ActivityProvider.getAppContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return false;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())
                    && manager.getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
    }
}
