package com.weatherapm.android;

import android.app.Activity;

import com.zalrevio.module.taskcenter.task.IDurationTask;

/**
 * The task when the task center offers none: it does nothing.
 */
public class DefaultDurationTask implements IDurationTask {

    @Override
    public void clearTask() {
    }

    @Override
    public IDurationTask setNewUserGuide(boolean guideShown) {
        return this;
    }

    @Override
    public void doTask(Activity activity) {
    }
}
