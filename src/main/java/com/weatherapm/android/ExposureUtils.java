/*
 * Every check compares the share of the view's height on screen, from exposedPercent, with a
 * threshold; a null, hidden or zero-height view counts as 0.
 */
package com.weatherapm.android;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a view is on screen.
 */
public class ExposureUtils {

    /**
     * The shown share of the view's height, 0 to 100.
     */
    private static int exposedPercent(View view) {
        // The height check also keeps the division below from dividing by zero.
        if (view == null || !view.isShown() || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        // False when no part of the view is on screen.
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        // Integer division rounds down: 120 of 200 pixels shown gives 60, which is valid but not
        // fully exposed, and 199 of 200 gives 99.
        return rect.height() * 100 / view.getHeight();
    }

    public static boolean isVisibleOnScreen(View view) {
        return exposedPercent(view) > 0;
    }

    public static boolean isFullyExposed(View view) {
        return exposedPercent(view) >= 100;
    }

    /**
     * At least half shown.
     */
    public static boolean isValidExposed(View view) {
        return exposedPercent(view) >= 50;
    }

    public static boolean isHidden(View view) {
        return exposedPercent(view) == 0;
    }

    public static boolean isExposedAt(View view, int percent) {
        return exposedPercent(view) >= percent;
    }
}
