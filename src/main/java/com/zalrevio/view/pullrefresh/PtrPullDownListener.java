package com.zalrevio.view.pullrefresh;

/**
 * How far the content is pulled down.
 */
public interface PtrPullDownListener {

    void onPtrPullDown(int distance);

    void onPtrPullDown50Dp();

    void onPtrPullDown170Dp();

    void onPtrPullDown1Dp();
}
