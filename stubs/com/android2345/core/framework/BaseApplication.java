// Stand-in for the maker's core framework (com.android2345.core): the Application base that picks the
// process-specific start and holds the app context.
package com.android2345.core.framework;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public abstract class BaseApplication extends Application {

    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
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
