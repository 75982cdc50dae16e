/*
 * Helpers for the system navigation bar of an activity or dialog window.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * The system navigation bar.
 */
public class NavigationBarUtil {

    /**
     * Whether the screen shows a navigation bar below the content.
     */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        View content = activity.getWindow().getDecorView();
        // A bar is assumed when the decor view's stable bottom inset is above zero. Before the
        // view is attached the insets are null, and the answer is then false.
        return content.getRootWindowInsets() != null && content.getRootWindowInsets().getStableInsetBottom() > 0;
    }

    public static void setNavigationBarColor(Dialog dialog, int color) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }
}
