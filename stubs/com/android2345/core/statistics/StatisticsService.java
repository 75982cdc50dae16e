// Stand-in for the maker's statistics service (com.android2345.core.statistics): a reporting
// service not rebuilt here; events go to the log only.
package com.android2345.core.statistics;

import android.util.Log;

import java.util.Map;

public class StatisticsService {

    public static void report(StatisticsEvent event) {
        Log.d("StatisticsService", event.fields.toString());
    }

    public static void reportEvent(String eventName) {
        Log.d("StatisticsService", eventName);
    }

    public static void onEvent(String eventName, Map<String, String> data) {
        Log.d("StatisticsService", eventName + " " + data);
    }
}
