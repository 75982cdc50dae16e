/*
 * Builds one statistics event per call under the module activityAd, differing only in the action,
 * show or click, and sends it to the statistics service.
 */
package com.zalrevio.midware.advertise;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Reports an operations ad's exposure and clicks under its event name.
 */
public class AdEventTracker {

    public static void trackExposure(String eventName) {
        StatisticsService.report(new StatisticsEvent().setAction("show").setModule("activityAd").setEventName(eventName));
    }

    public static void trackClick(String eventName) {
        StatisticsService.report(new StatisticsEvent().setAction("click").setModule("activityAd").setEventName(eventName));
    }
}
