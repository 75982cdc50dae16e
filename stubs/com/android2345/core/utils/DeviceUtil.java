// Stand-in for the maker's core utils (com.android2345.core.utils): screen and window sizes.
package com.android2345.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.android2345.core.framework.AppContext;

public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The visible height of the activity's window; the screen height before it is laid out, and 0
     * without an activity.
     */
    public static int getWindowHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height() > 0 ? frame.height() : getScreenHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        context = context == null ? AppContext.get() : context;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A screen under 640dp high.
     */
    public static boolean isSmallScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density < 640;
    }

    /**
     * Width over height of the screen.
     */
    public static float getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels == 0 ? 0 : 1f * metrics.widthPixels / metrics.heightPixels;
    }

    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) AppContext.get().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public static float getScreenAspectRatio(Context context) {
        return (float) getScreenHeight(context) / getScreenWidth(context);
    }
}
