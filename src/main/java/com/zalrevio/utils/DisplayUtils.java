package com.zalrevio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Device and screen differences the app allows for.
 */
public class DisplayUtils {

    /**
     * Speech waits for its engine's start on every device here.
     */
    public static boolean canSpeakBeforeInit() {
        return false;
    }

    /**
     * A failed engine start stays silent on every device here.
     */
    public static boolean ignoreInitResult() {
        return false;
    }

    /**
     * The user's choice of a 10-minute snooze instead of 5.
     */
    public static boolean isTenMinuteSnooze(Context context) {
        return PrefUtils.getBoolean("alarm_snooze_ten_minutes", false);
    }

    /**
     * A screen under 600dp high.
     */
    public static boolean isCompactScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels / metrics.density < 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 1 while the activity shares the screen with another app, else 0.
     */
    public static int getDisplayMode(Context context) {
        return context instanceof android.app.Activity && ((android.app.Activity) context).isInMultiWindowMode() ? 1 : 0;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the phone is a Xiaomi; the context is not needed.
     */
    public static boolean isXiaomi(Context context) {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }
}
