package com.weatherapm.android;

import android.content.Context;

import com.android2345.core.framework.AppContext;

/**
 * Resource values, from the app's context where none is given.
 */
public class ResUtil {

    public static float getDimension(Context context, int dimenRes) {
        return (context == null ? AppContext.get() : context).getResources().getDimension(dimenRes);
    }
}
