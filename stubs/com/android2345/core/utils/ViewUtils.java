// Stand-in for the maker's core utils (com.android2345.core.utils): view helpers.
package com.android2345.core.utils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    public static void setTextColor(TextView view, String color) {
        if (view != null) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    public static void clearViews(ViewGroup group) {
        if (group != null) {
            group.removeAllViews();
        }
    }

    /**
     * The view's width, measured when it has not been laid out yet.
     */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    /**
     * Lets go of a finishing activity's views: their listeners no longer hold it.
     */
    public static void releaseViews(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).removeAllViews();
        }
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The views' visibilities, GONE for a null view.
     */
    public static int[] saveVisibilities(View[] views) {
        int[] visibilities = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            visibilities[i] = views[i] == null ? View.GONE : views[i].getVisibility();
        }
        return visibilities;
    }

    public static void setVisibility(View[] views, int visibility) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void restoreVisibilities(View[] views, int[] visibilities) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(visibilities[i]);
            }
        }
    }

    /**
     * Makes a dialog's content as wide as its window.
     */
    public static void setupContentView(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
