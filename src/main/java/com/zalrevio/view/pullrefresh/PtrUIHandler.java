package com.zalrevio.view.pullrefresh;

/**
 * A header that follows the states of a pull.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * The pull passed or fell back below the refresh height.
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean overRefreshHeight);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
