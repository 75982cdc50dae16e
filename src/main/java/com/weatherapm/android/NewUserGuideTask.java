/*
 * Duration task that marks the new-user guide task done in the preferences. The mark is set when
 * doTask runs after the guide was shown or the living index was seen.
 */
package com.weatherapm.android;

import android.app.Activity;

import com.zalrevio.homepage.KaiXinWeather15Adapter;
import com.zalrevio.module.taskcenter.task.IDurationTask;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.OneDayListView;

/**
 * "Find the living index": done when the new user has seen it and its guide.
 */
public class NewUserGuideTask implements IDurationTask {

    private boolean livingIndexSeen;
    private boolean guideShown;

    public void checkTask(Activity hostActivity, OneDayListView listView, KaiXinWeather15Adapter adapter,
            boolean livingIndexShown) {
        // The or-assignment makes seen sticky: a later call with false does not undo it, and only
        // clearTask resets it.
        livingIndexSeen |= livingIndexShown;
    }

    @Override
    public void clearTask() {
        livingIndexSeen = false;
    }

    @Override
    public IDurationTask setNewUserGuide(boolean guideShown) {
        this.guideShown = guideShown;
        return this;
    }

    @Override
    public void doTask(Activity activity) {
        if (guideShown || livingIndexSeen) {
            PrefUtils.putBoolean("new_user_guide_task_done", true);
        }
    }
}
