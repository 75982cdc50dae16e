/*
 * Inflates the update-guide layout into this LinearLayout and loops its animations through
 * ViewAnimHelper: the first background image every 1500 ms, the second 400 ms into each round, and
 * a handle animation started once. A main-looper Handler drives the timing. Attaching to a window
 * clears and restarts the loop, and detaching cancels it.
 */
package com.zalrevio.module.fishgame.fishview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrevio.R;
import com.weatherapm.android.ViewAnimHelper;

/**
 * 小鱼更新引导动画View
 */
public class FishGuideView extends LinearLayout {

    public ImageView bgImage;
    public ImageView bgImage2;

    public ImageView updateHandleImage;

    public Handler handler;

    public FishGuideView(Context context) {
        this(context, null);
    }

    public FishGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FishGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bound to the main looper so reposted rounds run on the UI thread whichever thread builds
        // the view.
        handler = new Handler(Looper.getMainLooper());
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The root is this view, so the returned view is this layout and the lookups below search
        // it.
        View view = inflater.inflate(R.layout.fish_guide_view, this);

        bgImage = view.findViewById(R.id.iv_fish_guide_bg);
        bgImage2 = view.findViewById(R.id.iv_fish_guide_bg2);
        updateHandleImage = view.findViewById(R.id.iv_fish_update_handle);

        // The loop starts in the constructor, before the view is attached; onAttachedToWindow
        // clears it and starts it again.
        showGuide();
    }

    /**
     * 显示更新引导动画
     */
    public void showGuide() {
        playGuideAnimation();
        // The handle animation is started only here, not when the view is attached again.
        ViewAnimHelper.startHandleAnimation(updateHandleImage);
    }

    /**
     * 循环播放引导动画
     */
    private void playGuideAnimation() {
        ViewAnimHelper.startAnimation(bgImage);
        // Reposts itself, so the first background replays every 1500 ms while the view is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playGuideAnimation();
            }
        }, 1500);
        // Staggers the second background 400 ms behind the first in each round.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimHelper.startAnimation(bgImage2);
            }
        }, 400);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Played again on coming back; a round still pending from before goes first.
        handler.removeCallbacksAndMessages(null);
        playGuideAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both the repeating round and any pending second-background start.
        handler.removeCallbacksAndMessages(null);
    }
}
