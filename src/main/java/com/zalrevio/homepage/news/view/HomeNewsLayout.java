package com.zalrevio.homepage.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

/**
 * The home news below the weather. The news-feed SDK is not part of this build, so the feed has no
 * items and the layout stays empty, at its top.
 */
public class HomeNewsLayout extends FrameLayout {

    private int index;
    private FragmentManager fragmentManager;
    private int targetWidth;
    private int targetHeight;

    public HomeNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isReachTop() {
        return true;
    }

    public void setTargetWidthHeight(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void onShow() {
    }

    public void refresh() {
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
