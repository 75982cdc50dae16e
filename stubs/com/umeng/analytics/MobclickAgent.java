// Stand-in for Umeng analytics (com.umeng.analytics): a reporting service not rebuilt here; events
// go to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    /**
     * The log keeps every event either way.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String value) {
        Log.d("MobclickAgent", eventId + (value == null ? "" : " " + value));
    }

    public static void reportError(Context context, String error) {
        Log.w("MobclickAgent", error);
    }

    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "page end " + page);
    }
}
