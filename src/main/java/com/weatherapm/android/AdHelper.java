package com.weatherapm.android;

import android.widget.FrameLayout;

import com.zalrevio.midware.advertise.news.AdPresenter;

/**
 * Loads the life-index ad of a day into its container, when that placement is open.
 */
public class AdHelper {

    private static final String PLACEMENT = "expressAdDailyLifeIndex";

    private int sourceId;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void loadInto(FrameLayout container) {
        if (container == null || !AdSwitchConfig.isAdOpen(PLACEMENT)) {
            return;
        }
        AdPresenter presenter = new AdPresenter(container.getContext());
        container.removeAllViews();
        container.addView((android.view.View) presenter.getAdView());
        presenter.loadAd();
    }
}
