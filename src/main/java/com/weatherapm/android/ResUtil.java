package com.weatherapm.android;

import android.content.Context;

/**
 * Resource values.
 */
public class ResUtil {

    public static float getDimension(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
