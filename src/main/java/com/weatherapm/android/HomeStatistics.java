/*
 * Reports home-page statistics. Each method fills a StatisticsEvent with an event type (show for
 * exposures, click for taps), a position and the page name homePage, and most of them go through
 * the shared report helper.
 */
package com.weatherapm.android;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 首页统计
 */
public class HomeStatistics {

    private static void report(String type, String position) {
        StatisticsService.report(new StatisticsEvent().setEventType(type).setPosition(position).setPageName("homePage"));
    }

    public static void onCurrentWeatherClick() {
        report("click", "currentWeather");
    }

    /**
     * The style is appended to the position, so the style big gives fifteenDays_big.
     */
    public static void onFifteenDayExposure(String style) {
        report("show", "fifteenDays_" + style);
    }

    public static void onFifteenDaysMoreClick() {
        report("click", "fifteenDaysMore");
    }

    public static void onFortyDaysEntryClick() {
        report("click", "fortyDays");
    }

    /**
     * Built apart from report because it sets an item name and a stat code instead of a position.
     */
    public static void onLifeIndexExposure(String name, String statCode) {
        StatisticsService.report(new StatisticsEvent().setEventType("show").setItemName(name).setStatCode(statCode)
                .setPageName("homePage"));
    }

    public static void onVideoClick() {
        report("click", "video");
    }

    public static void onVideoExposure() {
        report("show", "video");
    }

    public static void onWeatherMapShow() {
        report("show", "weatherMap");
    }
}
