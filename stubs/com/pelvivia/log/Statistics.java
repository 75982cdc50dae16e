// Stand-in for the maker's statistics SDK (com.pelvivia.log): a reporting service not rebuilt here;
// it keeps its settings and sends nothing.
package com.pelvivia.log;

import android.content.Context;

public class Statistics {

    private static Context sContext;
    private static boolean sDebug;
    private static int sStartInterval;
    private static int sActivateInterval;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setAppStartInterval(Context context, int seconds) {
        sStartInterval = seconds;
    }

    public static void setAppActivateInterval(Context context, int seconds) {
        sActivateInterval = seconds;
    }

    public static void onResume(Context context) {
        android.util.Log.d("Statistics", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        android.util.Log.d("Statistics", "pause " + context.getClass().getSimpleName());
    }
}
