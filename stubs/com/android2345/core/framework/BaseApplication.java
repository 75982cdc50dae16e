// Stand-in for the maker's core framework (com.android2345.core): the Application base that picks the
// process-specific start and holds the app context and the activity in front.
package com.android2345.core.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public abstract class BaseApplication extends Application {

    private static Context sAppContext;
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The last resumed activity; null when none is alive.
     */
    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                sTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sTopActivity.get() == activity) {
                    sTopActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        if (isMainProcess()) {
            onMainProcessCreate();
        } else {
            onSubProcessCreate();
        }
    }

    /**
     * With multi-process disabled every process is the main one; else the process named
     * getMainProcessName() (the package name when that is empty) is.
     */
    private boolean isMainProcess() {
        if (!isMultiProcessEnabled()) {
            return true;
        }
        String mainName = TextUtils.isEmpty(getMainProcessName()) ? getPackageName() : getMainProcessName();
        return mainName.equals(Application.getProcessName());
    }

    protected abstract void onMainProcessCreate();

    protected abstract void onSubProcessCreate();

    public boolean isMultiProcessEnabled() {
        return false;
    }

    public String getMainProcessName() {
        return getPackageName();
    }
}
