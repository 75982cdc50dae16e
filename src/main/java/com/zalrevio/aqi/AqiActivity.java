/*
 * Shows air-quality data for the current area in an AQIView. The launch arguments set two flags,
 * onViewInitialized picks the area, and performDataRequest starts refreshData. On the first
 * refresh after a notification launch, refreshData only passes the area to the view and lets it
 * reload itself. On other refreshes, loadAreaWeather takes the weather info from the in-memory
 * cache or parses stored JSON, gives it to the view, may show a one-time guide dialog, and calls
 * ShareStats.record. Between onResume and onPause the view is registered with ShareManager.
 */
package com.zalrevio.aqi;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;

import com.android2345.core.framework.BaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.DialogUtil;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.share.ShareManager;
import com.zalrevio.share.ShareStats;
import com.zalrevio.view.AQIView;

public class AqiActivity extends BaseActivity {

    @BindView(R.id.aqi_view)
    AQIView          mView;

    /**
     * Read once in onViewInitialized; when null, both refresh paths skip setting the area and
     * loadAreaWeather does nothing else.
     */
    private BaseArea area;
    /**
     * Set only when the guide dialog actually gets a window, and never cleared, so later loads in
     * this activity also skip ShareStats.record.
     */
    private boolean  guideShown;
    /**
     * Passed to the view, and also blocks both the guide dialog and ShareStats.record.
     */
    private boolean  scrollToFuture;

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // An absent key yields false for both flags.
        scrollToFuture = arguments.getBoolean("scroll_to_aqi_future");
        fromNotification = arguments.getBoolean("from_notification");
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_aqi;
    }

    @Override
    protected void onViewInitialized() {
        StatusBarUtils.setup(this);
        area = AreaManager.getInstance().getCurrentArea();
    }

    @Override
    protected void performDataRequest() {
        refreshData();
    }

    /**
     * Used once: it is cleared after the first notification refresh, so every later refreshData
     * goes through loadAreaWeather.
     */
    private boolean fromNotification = false;

    public void refreshData() {
        if (fromNotification) {
            if (area != null) {
                mView.setArea(area);
                mView.setScrollToFuture(scrollToFuture);
            }
            mView.refreshData();
            fromNotification = false;
        } else {
            loadAreaWeather();
        }
    }

    public void loadAreaWeather() {
        try {
            if (area != null) {
                mView.setArea(area);
                mView.setScrollToFuture(scrollToFuture);

                // Lookup order is the memory cache, then persisted JSON; the parsed result is
                // cached so the next load skips parsing. If the JSON is empty, info stays null and
                // the view receives null.
                AreaWeatherInfo info = WeatherInfoCache.getInstance()
                        .get(area.getAreaId());
                if (info == null) {
                    String json = WeatherApplication.getWeatherDataStore().getWeatherJson(area.getAreaId());
                    if (!TextUtils.isEmpty(json)) {
                        info = HomeDataUtils.parseWeatherInfo(json, area.getAreaId());
                        WeatherInfoCache.getInstance()
                                .put(area.getAreaId(), info);
                    }
                }

                mView.setViewData(info);

                showGuideDialog(info);

                // Example: with no guide shown, scrollToFuture false and canShare true, the visit
                // is recorded; when the guide appeared in this load, it is not.
                if (!guideShown && !scrollToFuture && mView.canShare()) {
                    ShareStats.record(this, area);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so the view may be left partly updated.
            e.printStackTrace();
        }
    }

    private void showGuideDialog(AreaWeatherInfo info) {
        // The preference makes the guide appear at most once; it needs the US AQI value because
        // the dialog leads into showUsaHintPopAni. The flag is written before the window check.
        if (!scrollToFuture && !PrefUtils.getBoolean("aqi_guide_showed", false) && info != null && info.getUsaAqi() != null) {
            PrefUtils.putBoolean("aqi_guide_showed", true);
            final AlertDialog dialog = new ShareStats.MaskDialog(this, R.style.UsaDialogMask);
            Window window = dialog.getWindow();
            if (window != null) {
                StatusBarUtils.setupWindow(window);
                dialog.show();

                final View view = LayoutInflater.from(this).inflate(R.layout.dialog_aqi_guide, null);
                dialog.setContentView(view);

                // Full-screen size so the mask dialog covers the whole activity.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);

                final View gestureView = view.findViewById(R.id.iv_guide_aqi_gesture);
                final AnimatorSet animatorSet = new AnimatorSet();
                // Posted so that layout has run and getWidth returns the measured width.
                gestureView.post(new Runnable() {
                    @Override
                    public void run() {
                        final int gestureWidth = gestureView.getWidth();
                        final int screenWidth = DisplayUtils.getScreenWidth(WeatherApplication.getInstance());
                        // Slides from the right edge to the left with a 30 px margin; for a 1080
                        // px screen and 200 px gesture it goes from 850 to 30. A repeat count of 1
                        // plays it twice, 3 seconds in total.
                        ObjectAnimator translateAni = ObjectAnimator.ofFloat(gestureView, "x", new float[]{screenWidth - gestureWidth - 30, 30f});
                        translateAni.setInterpolator(new LinearInterpolator());
                        translateAni.setDuration(1500L);
                        translateAni.setRepeatCount(1);

                        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(gestureView, "alpha", new float[]{1f, 0f});
                        alphaAni.setInterpolator(new LinearInterpolator());
                        alphaAni.setDuration(1500L);
                        alphaAni.setRepeatCount(1);
                        alphaAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // close the guide once the fade-out has finished
                                if (animation.getAnimatedFraction() == 1f) {
                                    DialogUtil.dismiss(dialog);
                                    mView.showUsaHintPopAni();
                                }
                            }
                        });

                        animatorSet.playTogether(translateAni, alphaAni);
                        animatorSet.start();
                    }
                });

                // A tap anywhere closes the guide early, and cancelling the set stops the update
                // listener from dismissing again.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss(dialog);
                        mView.showUsaHintPopAni();
                        if (animatorSet.isRunning()) {
                            animatorSet.cancel();
                        }
                    }
                });
                guideShown = true;
            }
        }
    }

    @Override
    public void onResume() {
        if (mView != null) {
            // Reset before super.onResume so the background is set before the view is shown again.
            mView.setBackgroundColor(getResources().getColor(R.color.main_list_bg));
        }
        super.onResume();
        StatusBarUtils.setupWindow(getWindow());
        mView.notifyData();
        // Paired with unregisterShare in onPause, so ShareManager holds the view only while the
        // activity is resumed.
        registerShare();
    }

    private void registerShare() {
        ShareManager.getInstance(WeatherApplication.getInstance())
                .register(mView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterShare();
    }

    private void unregisterShare() {
        ShareManager.getInstance(WeatherApplication.getInstance())
                .unregister();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scrolls back to the top whenever the activity leaves the screen.
        mView.smoothTop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            // Lets the view release its handler when the activity is destroyed.
            mView.removeHandler();
        }
    }
}
