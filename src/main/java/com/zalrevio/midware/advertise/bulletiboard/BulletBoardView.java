/*
 * A horizontal row holds a notice text that takes the spare width and a hidden animated ad.
 * setLoopData replaces the notices, restarts at the first one and asks the ad SDK for the board's
 * ad. A self-rescheduling runnable advances the shown index every duration, and the click handler
 * reads the same index, so a tap opens whatever notice is on screen. Detaching stops the cycle.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weatherapm.android.AdPresenterManager;
import com.weatherapm.android.AppHelper;
import com.weatherapm.android.UrlParams;
import com.zalrevio.R;
import com.zalrevio.bganim.homeanim.lottie.LoadLottieAnimationListener;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.midware.advertise.bulletiboard.view.AnnouncementLottieView;
import com.zalrevio.midware.advertise.news.AdPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bulletin board's notices one after another, a tap opening the shown notice's page, and
 * beside them the board's animated ad when the ad SDK gives one.
 */
public class BulletBoardView extends LinearLayout {

    private static final String AD_PLACEMENT = "activityPortalAd";

    private final TextView noticeView;
    private final AnnouncementLottieView adView;
    private final List<DTOBulletBoard.Notice> notices = new ArrayList<>();
    /**
     * The delay between notices in milliseconds, which is also the delay before the first switch.
     */
    private long duration = 5000L;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!notices.isEmpty()) {
                // Wraps back to the first notice: with three notices the index runs 0, 1, 2, 0.
                current = (current + 1) % notices.size();
                noticeView.setText(notices.get(current).title);
                // Reschedules itself, so one post keeps the cycle going until its callbacks are
                // removed.
                postDelayed(this, duration);
            }
        }
    };

    public BulletBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noticeView = new TextView(context);
        noticeView.setTextColor(getResources().getColor(R.color.title_text));
        addView(noticeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        adView = new AnnouncementLottieView(context);
        adView.setVisibility(GONE);
        addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.bullet_board_ad_height)));
        noticeView.setOnClickListener(v -> {
            if (!notices.isEmpty() && !TextUtils.isEmpty(notices.get(current).url)) {
                AppHelper.openWebPage(getContext(), UrlParams.create().putString("URL", notices.get(current).url));
            }
        });
    }

    public void setDuration(long duration) {
        // Zero or a negative value keeps the current delay; a new value applies from the next
        // scheduled switch, because a pending post keeps its old delay.
        this.duration = duration > 0 ? duration : this.duration;
    }

    public void setLoopData(List<DTOBulletBoard.Notice> data) {
        // Removing the pending switch first keeps two cycles from running at once after repeated
        // calls.
        removeCallbacks(next);
        notices.clear();
        if (data != null) {
            notices.addAll(data);
        }
        current = 0;
        noticeView.setText(notices.isEmpty() ? "" : notices.get(0).title);
        // With one notice or none there is nothing to cycle, so no switch is scheduled.
        if (notices.size() > 1) {
            postDelayed(next, duration);
        }
        loadAd();
    }

    /**
     * The ad shows, with the board, once its animation plays; without one the board shows only its
     * notices.
     */
    private void loadAd() {
        // The presenter is looked up for the city the home page shows; when there is none, a null
        // ad is bound.
        AdPresenter presenter = AdPresenterManager.getInstance()
                .getAdPresenter(getContext(), AreaModel.getInstance().getBaseArea(), AD_PLACEMENT);
        adView.bindAd(presenter == null ? null : presenter.getPortalAd(), new LoadLottieAnimationListener() {
            @Override
            public void loadSuccess() {
                adView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }

            @Override
            public void loadFailed() {
                adView.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle so that no switch runs on a detached view.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
