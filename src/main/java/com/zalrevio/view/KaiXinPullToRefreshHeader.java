/*
 * Acts as a text-only pull-to-refresh header. The frame calls its handler methods as the pull
 * moves through reset, pulling, the release threshold, refreshing and complete, and each sets the
 * matching text. The second-floor hint replaces the release text only when it is both enabled and
 * set.
 */
package com.zalrevio.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrUIHandler;

/**
 * The KaiXin pull header: tells whether letting go refreshes, and hints at the second floor.
 */
public class KaiXinPullToRefreshHeader extends TextView implements PtrUIHandler {

    private String loftHintText;
    private boolean showLoftEnable;

    public KaiXinPullToRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.ptr_header_padding);
        setPadding(0, padding, 0, padding);
        setTextColor(getResources().getColor(R.color.title_text));
        setText(R.string.ptr_pull_down);
    }

    public void setShowLoftHintText(String text) {
        loftHintText = text;
    }

    public void setShowLoftEnable(boolean enable) {
        showLoftEnable = enable;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText(R.string.ptr_pull_down);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean overRefreshHeight) {
        // Past the refresh height the text becomes the loft hint if it is enabled and non-null,
        // otherwise the release prompt; below that height it goes back to the pull prompt.
        // Example: enabled with a null hint gives the release prompt.
        if (overRefreshHeight) {
            setText(showLoftEnable && loftHintText != null ? loftHintText : getResources().getString(R.string.ptr_release));
        } else {
            setText(R.string.ptr_pull_down);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText(R.string.ptr_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText(R.string.ptr_complete);
    }
}
