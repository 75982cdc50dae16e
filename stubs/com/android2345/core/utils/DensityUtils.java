// Stand-in for the maker's core utils (com.android2345.core.utils): dp to px.
package com.android2345.core.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
