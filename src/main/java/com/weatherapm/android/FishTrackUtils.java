/*
 * Sends fish-module events through StatisticsService: switchFish with the step as its action, and
 * renameFish with the fixed action "success".
 */
package com.weatherapm.android;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 小鱼切换与改名统计
 */
public class FishTrackUtils {

    /**
     * A fish switch's step: "request", "success" or "fail".
     */
    public static void log(String step) {
        // The step string is passed on unchecked.
        StatisticsService.report(new StatisticsEvent().setModule("fishmodule").setEventName("switchFish").setAction(step));
    }

    public static void logRename() {
        StatisticsService.report(new StatisticsEvent().setModule("fishmodule").setEventName("renameFish").setAction("success"));
    }
}
