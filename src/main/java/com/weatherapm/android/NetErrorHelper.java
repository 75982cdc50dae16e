package com.weatherapm.android;

import android.content.Context;

import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.R;

/**
 * The message of a page without weather.
 */
public class NetErrorHelper {

    public static CharSequence getErrorMessage(Context context) {
        return context.getString(NetStateUtils.isNetworkAvailable(context) ? R.string.no_data_message : R.string.no_net_message);
    }
}
