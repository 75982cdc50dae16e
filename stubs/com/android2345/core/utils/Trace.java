// Stand-in for the maker's core utils (com.android2345.core.utils): logging.
package com.android2345.core.utils;

import android.util.Log;

public class Trace {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String msg) {
        Log.d("Trace", msg);
    }
}
