package com.weatherapm.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * The fish guide's animations: a ring that grows and fades, and a hand that taps.
 */
public class ViewAnimHelper {

    /**
     * Over before FishGuideView's second ring (400 ms later) overlaps its next round (1.5 s); a ring
     * that is not on screen does not play.
     */
    public static void startAnimation(ImageView view) {
        if (!view.isShown()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(1000);
        set.start();
    }

    /**
     * One tap, down and up, then the next after a pause while the hand is on screen.
     */
    public static void startHandleAnimation(ImageView view) {
        ObjectAnimator tap = ObjectAnimator.ofFloat(view, "translationY", 0f, -view.getResources().getDisplayMetrics().density * 6);
        tap.setDuration(500);
        tap.setRepeatMode(ValueAnimator.REVERSE);
        tap.setRepeatCount(1);
        tap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.isShown()) {
                    view.postDelayed(() -> startHandleAnimation(view), 500);
                }
            }
        });
        tap.start();
    }
}
