/*
 * Sends one statistics event for each widget refresh. The event has type "refresh", module
 * "widget", and the caller's refresh type as its position.
 */
package com.zalrevio.module.weathercyhl.widget;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Statistics of the widgets' weather refreshes.
 */
public class WeatherWidgetTracker {

    public static void trackRefresh(String refreshType) {
        StatisticsService.report(new StatisticsEvent()
                .setEventType("refresh")
                .setModule("widget")
                .setPosition(refreshType));
    }
}
