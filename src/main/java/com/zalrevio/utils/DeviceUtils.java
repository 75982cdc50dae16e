package com.zalrevio.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the app's servers know this device by: its Android ID.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
