/*
 * Maps the fragment lifecycle onto page hooks for the pager in MainFrag. onResume calls
 * onPageResume after super, while onPause and onStop call their hooks before super. When the pager
 * selects a page, lazyLoad runs onPageVisible and then onLazyLoad, and onInvisible runs
 * onPageInvisible. Tasks posted through the main-thread handler run only while the fragment is
 * added, and onDetach empties that queue. Pages that do not override the getters get empty
 * strings, 0, false or null.
 */
package com.zalrevio.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.homepage.news.view.HomeReadStateChangeListener;

/**
 * A city's weather page inside MainFrag. MainFrag resumes only the page in view; that page gets
 * onPageResume, onPagePause and onPageStop, and lazyLoad when it comes into view. The members a
 * page's version does not have answer that it has nothing to show.
 */
public abstract class BaseWeatherPageFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window; showToast checks
     * for this.
     */
    protected FragmentActivity hostActivity;
    protected android.view.View rootView;
    protected DBMenuArea currentArea;
    protected final AreaModel areaModel = AreaModel.getInstance();
    protected final AreaWeatherCache weatherRepository = AreaWeatherCache.getInstance();
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posts them.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        // A null token matches every callback, so delayed tasks queued by postToUiDelayed are
        // dropped before the activity reference goes.
        handler.removeCallbacksAndMessages(null);
        hostActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super so the fragment is already resumed when the page starts its work.
        onPageResume();
    }

    @Override
    public void onPause() {
        // Runs before super so the page stops its work while the fragment is still resumed.
        onPagePause();
        super.onPause();
    }

    @Override
    public void onStop() {
        onPageStop();
        super.onStop();
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public void onPageStop() {
    }

    /**
     * The page left the view.
     */
    public void onInvisible() {
        onPageInvisible();
    }

    /**
     * The page came into view: it shows, then loads what it waited for.
     */
    public void lazyLoad() {
        // Marks the page shown before loading, so the load sees the page as visible.
        onPageVisible();
        onLazyLoad();
    }

    protected void onPageVisible() {
    }

    protected void onPageInvisible() {
    }

    protected void onLazyLoad() {
    }

    protected FragmentActivity getPageContext() {
        return hostActivity;
    }

    /**
     * Runs on the main thread while the page is attached.
     */
    protected void postToUi(Runnable task) {
        // isAdded is checked when the task runs, not when it is posted, so a task posted while
        // attached but run after removal is skipped.
        handler.post(() -> {
            if (isAdded()) {
                task.run();
            }
        });
    }

    protected void postToUiDelayed(Runnable task, long delayMillis) {
        // The same guard applies after the delay; for example, a 500 ms task whose page is removed
        // at 300 ms never runs.
        handler.postDelayed(() -> {
            if (isAdded()) {
                task.run();
            }
        }, delayMillis);
    }

    protected void showToast(int textRes) {
        if (hostActivity != null) {
            Toast.makeText(hostActivity, textRes, Toast.LENGTH_SHORT).show();
        }
    }

    public void setMenuArea(DBMenuArea menuArea) {
    }

    public void scrollToContent() {
    }

    public String getCurrentAreaId() {
        // Returns an empty string rather than null when no area is set, so callers can compare ids
        // without a null check.
        return currentArea == null ? "" : currentArea.getAreaId();
    }

    public void notifyAdapterChanged() {
    }

    public int getHeaderScrollOffset() {
        return 0;
    }

    public String getCachedTemperature() {
        return "";
    }

    public String getWeatherDescription() {
        return "";
    }

    /**
     * MainFrag.getPage matches this value against pager positions, and setIndex is called again
     * when a located city is saved, so both must return the same index.
     */
    public abstract int getIndex();

    public AreaWeatherInfo getAreaWeatherInfo() {
        return null;
    }

    public String getCurrentWeatherText() {
        return "";
    }

    public boolean isReadingNews() {
        return false;
    }

    public boolean hasAdapterContent() {
        return false;
    }

    public boolean dismissVoicePlay() {
        return false;
    }

    public abstract void loadMenuArea();

    public void setReadStateListener(HomeReadStateChangeListener listener) {
    }

    public void scrollToHomeNews() {
    }

    public void showHomeNews() {
    }

    public void resetAdapterState() {
    }

    public abstract void setIndex(int index);

    public abstract Bitmap createShareBitmap(Bitmap background, Bitmap screenShot);

    public void showLivingIndexTip() {
    }

    public abstract void setMainFrag(MainFrag frag);

    public abstract void scrollTop();
}
