/*
 * Times how long the living index has been in view. checkTask() starts the clock the first time
 * the index is shown and, on any later call, completes the task once 15 s have passed. doTask()
 * stores the completion time and resets the clock; clearTask() resets it without completing.
 */
package com.weatherapm.android;

import android.app.Activity;

import com.zalrevio.homepage.KaiXinWeather15Adapter;
import com.zalrevio.module.taskcenter.task.IDurationTask;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.OneDayListView;

/**
 * "Read the weather": done once the living index has been in view for 15 seconds.
 */
public class WeatherDurationTask implements IDurationTask {

    static final long DURATION_MS = 15000L;

    private long startTime;

    public void checkTask(Activity hostActivity, OneDayListView listView, KaiXinWeather15Adapter adapter,
            boolean livingIndexShown) {
        // Starts only once, and later calls with the index hidden keep that start time, so hiding
        // does not pause the count.
        if (livingIndexShown && startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (startTime > 0 && System.currentTimeMillis() - startTime >= DURATION_MS) {
            doTask(hostActivity);
        }
    }

    @Override
    public void clearTask() {
        startTime = 0;
    }

    @Override
    public IDurationTask setNewUserGuide(boolean guideShown) {
        return this;
    }

    @Override
    public void doTask(Activity activity) {
        // Checks the time again, so a direct call before 15 s does nothing; e.g. started at 10000
        // ms, it completes from 25000 ms.
        if (startTime > 0 && System.currentTimeMillis() - startTime >= DURATION_MS) {
            PrefUtils.putLong("weather_duration_task_done", System.currentTimeMillis());
            // Reset so the task needs a fresh 15 s view before it completes again.
            startTime = 0;
        }
    }
}
