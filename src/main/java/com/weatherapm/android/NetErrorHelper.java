/*
 * Picks the message for a page without weather: the no-data text when the network is up, otherwise
 * the no-network text.
 */
package com.weatherapm.android;

import android.content.Context;

import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.homepage.helper.HomeDataUtils;

/**
 * The message of a page without weather.
 */
public class NetErrorHelper {

    public static CharSequence getErrorMessage(Context context) {
        return NetStateUtils.isNetworkAvailable(context) ? HomeDataUtils.getNoDataMessage(context)
                : HomeDataUtils.getNoNetMessage(context);
    }
}
