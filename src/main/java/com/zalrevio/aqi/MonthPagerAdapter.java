/*
 * Pages out a fixed list of ready-made views. Each page is added to the pager when it is shown and
 * removed when it leaves.
 */
package com.zalrevio.aqi;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The 40-day calendar's month pages.
 */
public class MonthPagerAdapter extends PagerAdapter {

    private final List<View> pages;

    public MonthPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the container lets go of the view. The list still holds it, so the same view can be
        // added again later.
        container.removeView((View) object);
    }
}
