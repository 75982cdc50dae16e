/*
 * Reports the fish module's statistics: a finished reward video, and one action on a task under an
 * event name built from the task id.
 */
package com.weatherapm.android;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 小鱼任务统计
 */
public class TaskReporter {

    public static void reportRewardVideo() {
        StatisticsService.report(new StatisticsEvent().setModule("fishmodule").setEventName("rewardVideo").setAction("finish"));
    }

    public static void reportTask(String action, int taskId) {
        // E.g. taskId 7 with action "click" reports event "task_7" with that action.
        StatisticsService.report(new StatisticsEvent().setModule("fishmodule").setEventName("task_" + taskId).setAction(action));
    }
}
