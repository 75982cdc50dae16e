// Stand-in for the maker's core utils (com.android2345.core.utils): view helpers.
package com.android2345.core.utils;

import android.graphics.Color;
import android.widget.TextView;

public class ViewUtils {

    public static void setTextColor(TextView view, String color) {
        if (view != null) {
            view.setTextColor(Color.parseColor(color));
        }
    }
}
