// Stand-in for the statistics SDK's device identifiers (com.pelvivia): the SDK is not rebuilt, so it
// has no uid of its own; the Android ID and MAC come from the device, each with the caller's fallback.
package com.pelvivia;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

public class WlbInfoUtils {

    public static String getWlbUid(Context context, String fallback) {
        return fallback;
    }

    public static String getAndroidID(Context context, String fallback) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? fallback : id;
    }

    public static String getMAC(Context context, String fallback) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        return TextUtils.isEmpty(mac) ? fallback : mac;
    }
}
