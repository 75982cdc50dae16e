// Stand-in for the maker's statistics reporter (com.android2345.core.statistics): a reporting
// service not rebuilt here; events go to the log only.
package com.android2345.core.statistics;

import android.util.Log;

public class StatisticsReporter {

    public static void report(StatisticsEvent event) {
        Log.d("StatisticsReporter", event.fields.toString());
    }
}
