/*
 * Base for main-screen tabs that are hidden and shown rather than replaced. onHiddenChanged turns
 * each change into onHide or onShow, and sets loaded once the tab has been shown. postRunnable
 * queues work on the main thread. The area manager and weather cache singletons are taken once,
 * when the fragment is built.
 */
package com.zalrevio.homepage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.data.WeatherInfoCache;

/**
 * A tab of the main screen: shown and hidden rather than replaced, it hears onShow and onHide; loaded
 * once it was shown.
 */
public abstract class BaseFragment2 extends Fragment {

    protected Activity activity;
    protected boolean loaded;
    protected AreaManager areaManager = AreaManager.getInstance();
    protected WeatherInfoCache weatherInfoCache = WeatherInfoCache.getInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context fails this cast.
        activity = (Activity) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            // loaded is already true when onShow runs, and nothing here clears it on hide.
            loaded = true;
            onShow();
        }
    }

    protected void postRunnable(Runnable runnable) {
        // Posts to the main looper's queue, so the runnable runs after the current message even
        // when this is called on the main thread.
        handler.post(runnable);
    }

    public abstract void onShow();

    public abstract void onHide();
}
