/*
 * Each track method sends one event on page "fishInfo" through report, with type "show" for
 * exposures or "click" for taps, and a position naming the element.
 */
package com.weatherapm.android;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 小鱼详情页统计
 */
public class FishGameStatistics {

    private static void report(String type, String position) {
        StatisticsService.report(new StatisticsEvent().setEventType(type).setPosition(position).setPageName("fishInfo"));
    }

    public static void trackFishInfoShow() {
        report("show", "changeFish");
    }

    public static void trackFishNameEdit() {
        report("click", "fishName");
    }

    public static void trackMakeMoreGold() {
        report("click", "makeMoreGold");
    }

    public static void trackTabFishExposure() {
        report("show", "tabFish");
    }

    /**
     * Both tab-background methods use position "tabFollowFish"; only the event type tells an
     * exposure from a click.
     */
    public static void trackTabBgExposure() {
        report("show", "tabFollowFish");
    }

    public static void trackTabBgClick() {
        report("click", "tabFollowFish");
    }
}
