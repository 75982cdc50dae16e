package com.zalrevio.homepage.news.view;

/**
 * The user started or stopped reading the home news of a page.
 */
public interface HomeReadStateChangeListener {

    void onReadStateChange(boolean isReading, int pageIndex);
}
