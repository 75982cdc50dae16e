/*
 * Every accessor delegates to BaseApplication: getContext and getAppContext return the same
 * application context, and getCurrentActivity and getTopActivity return the same top activity, so
 * callers may use either name of each pair.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.content.Context;

import com.android2345.core.framework.BaseApplication;

/**
 * The app context and the activity in front.
 */
public class ActivityProvider {

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    public static Activity getCurrentActivity() {
        return BaseApplication.getTopActivity();
    }

    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}
