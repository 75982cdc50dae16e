package com.zalrevio.midware.advertise;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsReporter;

/**
 * Reports an operations ad's exposure and clicks under its event name.
 */
public class AdEventTracker {

    public static void trackExposure(String eventName) {
        StatisticsReporter.report(new StatisticsEvent().setAction("show").setModule("activityAd").setEventName(eventName));
    }

    public static void trackClick(String eventName) {
        StatisticsReporter.report(new StatisticsEvent().setAction("click").setModule("activityAd").setEventName(eventName));
    }
}
