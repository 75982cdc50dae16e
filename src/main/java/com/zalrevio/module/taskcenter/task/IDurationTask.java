package com.zalrevio.module.taskcenter.task;

import android.app.Activity;

/**
 * A task-center task that the home page advances while the user reads the weather.
 */
public interface IDurationTask {

    void clearTask();

    IDurationTask setNewUserGuide(boolean guideShown);

    void doTask(Activity activity);
}
