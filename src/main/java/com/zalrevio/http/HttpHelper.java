/*
 * Stores the time parsed from a response Date header and the device clock, both as millisecond
 * strings in preferences.
 */
package com.zalrevio.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalrevio.utils.PrefUtils;

import java.util.Date;

@Deprecated
public class HttpHelper {

    public static void updateHttpRequestStamp(final Context context, String timeStr) {
        if(TextUtils.isEmpty(timeStr)) return;
        try {
            // Date(String) throws IllegalArgumentException on unparseable text, caught below, so
            // neither key is written then.
            Date date = new Date(timeStr);
            long httpMills = date.getTime();
            long currentMills = System.currentTimeMillis();
            PrefUtils.putString("check_http_time", String.valueOf(httpMills));
            PrefUtils.putString("check_curr_time", String.valueOf(currentMills));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
