package com.zalrevio.callback;

import android.content.Intent;

/**
 * What a tab's fragments ask of the activity that hosts them.
 */
public interface MainTabCallback {

    void changeFragment(int type);

    int getChosenTab();

    int getLastFragmentTypeToAQI();

    void setLastFragmentTypeToAQI(int lastFragmentType);

    boolean getScrollToAqiFuture();

    void setScrollToAqiFuture(boolean scrollToAqiFuture);

    void setRefreshing(String tag);

    void refreshComplete(String tag);

    boolean isRefreshing(String tag);

    void dealIntent(Intent intent);
}
