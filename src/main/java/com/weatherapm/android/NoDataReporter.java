package com.weatherapm.android;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Reports each time a page has no weather to show.
 */
public class NoDataReporter {

    private static final NoDataReporter INSTANCE = new NoDataReporter();

    public static NoDataReporter getInstance() {
        return INSTANCE;
    }

    public void report() {
        StatisticsService.report(new StatisticsEvent().setEventType("show").setPosition("noData").setPageName("homePage"));
    }
}
