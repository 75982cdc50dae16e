/*
 * A workflow interceptor that, when it runs, sets a static flag, notifies AppLaunchHelper, and
 * then calls proceed() to continue the chain.
 */
package com.zalrevio.homepage.main.workflow;

import android.app.Activity;

import com.zalrevio.AppLaunchHelper;

/**
 * 拦截器：执行时记录已执行的标记，然后继续后续流程
 */
public class ProceedMarkInterceptor extends BaseInterceptor {

    ProceedMarkInterceptor(Activity activity, ProceedListener listener) {
        super(activity, listener);
    }

    /**
     * Static, so the flag is shared by every instance and stays true until setProceeded(false) is
     * called.
     */
    private static boolean proceeded;

    static boolean isProceeded() {
        return proceeded;
    }

    public static void setProceeded(boolean proceeded) {
        ProceedMarkInterceptor.proceeded = proceeded;
    }

    @Override
    protected void doProceed() {
        proceeded = true;
        AppLaunchHelper.onWorkflowProceed();
        proceed();
    }
}
