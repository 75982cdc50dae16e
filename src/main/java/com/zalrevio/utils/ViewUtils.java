package com.zalrevio.utils;

import android.view.View;

/**
 * View measuring.
 */
public class ViewUtils {

    /**
     * The height the view wants, before it is laid out.
     */
    public static int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
