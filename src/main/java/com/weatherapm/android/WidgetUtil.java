package com.weatherapm.android;

import android.appwidget.AppWidgetManager;

/**
 * The app's widgets on the home screen: whether the launcher lets the app pin one, and whether one
 * is placed.
 */
public class WidgetUtil {

    public static boolean isPinSupported() {
        return AppWidgetManager.getInstance(ActivityProvider.getAppContext()).isRequestPinAppWidgetSupported();
    }

    public static boolean hasPrimaryWidget() {
        return WidgetHelper.hasWidget();
    }

    /**
     * The app's second widget family is not part of this build.
     */
    public static boolean hasSecondaryWidget() {
        return false;
    }
}
