package com.zalrevio.homepage.main.workflow;

import android.app.Activity;

/**
 * A step of the start-up workflow: it does its work, then proceeds to the next step.
 */
public abstract class BaseInterceptor {

    interface ProceedListener {
        void onProceed();
    }

    protected final Activity activity;
    private final ProceedListener listener;

    BaseInterceptor(Activity activity, ProceedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected abstract void doProceed();

    protected void proceed() {
        listener.onProceed();
    }
}
