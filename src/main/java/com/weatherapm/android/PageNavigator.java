package com.weatherapm.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a page of the app with its parameters.
 */
public class PageNavigator {

    /**
     * With newTask the page opens in a task of its own.
     */
    public static void open(Activity activity, Class<?> page, boolean newTask, UrlParams params) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, page).putExtras(params.build());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
