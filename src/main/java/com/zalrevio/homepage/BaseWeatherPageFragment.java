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
 * onPageResume, onPagePause and onPageStop, and lazyLoad when it comes into view.
 */
public abstract class BaseWeatherPageFragment extends Fragment {

    protected FragmentActivity hostActivity;
    protected android.view.View rootView;
    protected DBMenuArea currentArea;
    protected final AreaModel areaModel = AreaModel.getInstance();
    protected final AreaWeatherCache weatherRepository = AreaWeatherCache.getInstance();
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        handler.removeCallbacksAndMessages(null);
        hostActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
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

    public void onInvisible() {
    }

    public void lazyLoad() {
    }

    protected FragmentActivity getPageContext() {
        return hostActivity;
    }

    /**
     * Runs on the main thread while the page is attached.
     */
    protected void postToUi(Runnable task) {
        handler.post(() -> {
            if (isAdded()) {
                task.run();
            }
        });
    }

    protected void postToUiDelayed(Runnable task, long delayMillis) {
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

    public abstract void setMenuArea(DBMenuArea menuArea);

    public abstract void scrollToContent();

    public abstract String getCurrentAreaId();

    public abstract void notifyAdapterChanged();

    public abstract int getHeaderScrollOffset();

    public abstract String getCachedTemperature();

    public abstract String getWeatherDescription();

    public abstract int getIndex();

    public abstract AreaWeatherInfo getAreaWeatherInfo();

    public abstract String getCurrentWeatherText();

    public abstract boolean isReadingNews();

    public abstract boolean hasAdapterContent();

    public abstract boolean dismissVoicePlay();

    public abstract void loadMenuArea();

    public abstract void setReadStateListener(HomeReadStateChangeListener listener);

    public abstract void scrollToHomeNews();

    public abstract void showHomeNews();

    public abstract void resetAdapterState();

    public abstract void setIndex(int index);

    public abstract Bitmap createShareBitmap(Bitmap background, Bitmap screenShot);

    public abstract void showLivingIndexTip();

    public abstract void setMainFrag(MainFrag frag);

    public abstract void scrollTop();
}
