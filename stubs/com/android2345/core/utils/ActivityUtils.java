// Stand-in for the maker's core utils (com.android2345.core.utils): activity state.
package com.android2345.core.utils;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
