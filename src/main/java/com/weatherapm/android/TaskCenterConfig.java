package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

/**
 * Task-center switches, set by the task center's config; off until it turns them on.
 */
public class TaskCenterConfig {

    private static final TaskCenterConfig INSTANCE = new TaskCenterConfig();

    public static TaskCenterConfig getInstance() {
        return INSTANCE;
    }

    public boolean isWeatherTaskEnabled() {
        return PrefUtils.getBoolean("task_center_weather_task", false);
    }

    public boolean isNewUserGuideEnabled() {
        return PrefUtils.getBoolean("task_center_new_user_guide", false);
    }
}
