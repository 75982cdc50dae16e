/*
 * Subclasses supply the rows and the positions of the home sections. This base maps alias getters
 * onto them, finds ad rows by item name, and keeps per-ad visibility and a bottom-reached flag.
 * setAdVisible and onBottomItemVisible fire the exposure listener and the statistics event only on
 * a change from unseen to seen. resetState must be called when the list is rebuilt, so that the
 * next views count again; release also drops the listener and the placeholders.
 */
package com.weatherapm.android;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.zalrevio.midware.advertise.news.AdPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The home page list's adapter: where its rows are, and which ad rows are in view. A row position
 * of 0 means the row is absent. Ad rows are the items whose name starts with "AD_".
 */
public abstract class BaseHomeAdapter extends BaseAdapter {

    public interface AdExposeListener {
        void onAdExposed(String tag);
    }

    /**
     * Visibility by ad index, padded with false up to the highest index seen so far; cleared by
     * resetState.
     */
    private final List<Boolean> adVisible = new ArrayList<>();
    private AdExposeListener adExposeListener;
    private LinearLayout topPlaceholder;
    private LinearLayout bottomPlaceholder;
    /**
     * Set after the first bottom report.
     */
    private boolean bottomReported;

    public abstract List<Integer> getLifeIndexPositions();

    public abstract int getLifeIndexPosition();

    public abstract int getFifteenDaysPosition();

    public abstract int getTodayTomorrowPosition();

    public abstract HashSet<String> getAdPlacementNames();

    public abstract View getLifeIndexGuideView();

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean hasContent() {
        return getCount() > 0;
    }

    public void resetState() {
        adVisible.clear();
        bottomReported = false;
    }

    public void release() {
        resetState();
        adExposeListener = null;
        topPlaceholder = null;
        bottomPlaceholder = null;
    }

    /**
     * The last row index, or 0 for an empty list; with 5 rows it is 4.
     */
    public int getBottomPosition() {
        return Math.max(getCount() - 1, 0);
    }

    public int getTrendPosition() {
        return getFifteenDaysPosition();
    }

    public int getAdvicePosition() {
        return getLifeIndexPosition();
    }

    public int getContentPosition() {
        return getTodayTomorrowPosition();
    }

    /**
     * An item counts as an ad when its String.valueOf starts with "AD_", so a null item (read as
     * "null") never does; the positions come out in row order.
     */
    public List<Integer> getAdPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (String.valueOf(getItem(i)).startsWith("AD_")) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * The first ad row; 0 when there is none.
     */
    public int getAdPosition() {
        List<Integer> positions = getAdPositions();
        return positions.isEmpty() ? 0 : positions.get(0);
    }

    /**
     * The views of this list's ad placements that have presenters.
     */
    public List<View> getAdViews() {
        List<View> views = new ArrayList<>();
        for (String tag : getAdTags()) {
            AdPresenter presenter = AdPresenterManager.getInstance().getAdPresenter(ActivityProvider.getContext(), null, tag);
            if (presenter != null) {
                views.add((View) presenter.getAdView());
            }
        }
        return views;
    }

    public HashSet<String> getAdTags() {
        return getAdPlacementNames();
    }

    /**
     * The ad of the index came into view (exposed through the listener) or went out of it.
     */
    public void setAdVisible(boolean visible, int index) {
        // Negative indexes are ignored.
        if (index < 0) {
            return;
        }
        // Grows the list until the index is valid: from an empty list, index 2 gives [false,
        // false, false] before the set.
        while (adVisible.size() <= index) {
            adVisible.add(false);
        }
        boolean wasVisible = adVisible.get(index);
        adVisible.set(index, visible);
        List<String> tags = new ArrayList<>(getAdTags());
        // Fires only on a change from false to true, and only when the index has a tag. Calling
        // setAdVisible(true, 2) twice exposes once, while false and then true exposes again. The
        // tag is taken by index from a list copy of getAdTags.
        if (visible && !wasVisible && adExposeListener != null && index < tags.size()) {
            adExposeListener.onAdExposed(tags.get(index));
        }
    }

    public void setAdExposeListener(AdExposeListener listener) {
        adExposeListener = listener;
    }

    /**
     * Reported once until resetState.
     */
    public void onBottomItemVisible() {
        // The flag is set before reporting, so later calls report nothing until resetState.
        if (!bottomReported) {
            bottomReported = true;
            StatisticsService.report(new StatisticsEvent().setEventType("show").setPosition("listBottom")
                    .setPageName("homePage"));
        }
    }

    public View getGuideTargetView() {
        return getLifeIndexGuideView();
    }

    public void setTopPlaceholder(LinearLayout placeholder) {
        topPlaceholder = placeholder;
    }

    public void setBottomPlaceholder(LinearLayout placeholder) {
        bottomPlaceholder = placeholder;
    }
}
