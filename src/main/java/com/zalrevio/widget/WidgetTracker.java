/*
 * Each public method reports one statistics event in the widget module. The type is fetch or
 * click. The position names the control, with the widget id appended; e.g. trackClick(2) reports
 * click at widget_2 and recordRefresh(2) reports click at refresh_2.
 */
package com.zalrevio.widget;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Statistics of the widgets: their fetches and their buttons, by widget id.
 */
public class WidgetTracker {

    private static void report(String eventType, String position) {
        StatisticsService.report(new StatisticsEvent().setEventType(eventType).setModule("widget").setPosition(position));
    }

    public static void recordFetch() {
        report("fetch", "weather");
    }

    public static void trackClick(int widgetId) {
        report("click", "widget_" + widgetId);
    }

    public static void recordRefresh(int widgetId) {
        report("click", "refresh_" + widgetId);
    }

    public static void recordCityChange(int widgetId) {
        report("click", "city_" + widgetId);
    }

    public static void recordCalendarOpen(int widgetId) {
        report("click", "calendar_" + widgetId);
    }
}
