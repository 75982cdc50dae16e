/*
 * Animates a view's layout width from its current width to a target with a decelerating
 * ValueAnimator, writing each integer step into the view's layout params. Only the end of the
 * animation reaches the caller's listener.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.android2345.core.utils.Trace;

public class ViewWidthValueAnimator {
    /**
     * Duration in milliseconds used by the three-argument animateWidth.
     */
    private static final int DEFAULT_DURATION = 200;




    private static void startAnimation(int min, int max, final OnTranslateAnimationListener listener, ValueAnimator.AnimatorUpdateListener updateListener, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(min, max);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(updateListener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Trace.d("RightOperation", "startValAnim ... onAnimationEnd....");
                if (null != listener) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    public static <V extends View> void animateWidth(@NonNull final V view, int width, final OnTranslateAnimationListener listener) {
        // Starts from view.getWidth(), which is 0 before the first layout, so an unmeasured view
        // grows from zero. Going from 300 to 450 over 200 ms, the width changes fastest at the
        // start.
        startAnimation(view.getWidth(), width, listener, (valueAnimator) -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The value comes from ofInt, so its string parses back to the same int.
            layoutParams.width = Integer.valueOf(valueAnimator.getAnimatedValue().toString());
            view.setLayoutParams(layoutParams);
        }, DEFAULT_DURATION);
    }

    /**
     * Same as the method above, but the caller chooses the duration in milliseconds.
     */
    public static <V extends View> void animateWidth(@NonNull final V view, int width, final OnTranslateAnimationListener listener, int duration) {
        startAnimation(view.getWidth(), width, listener, (valueAnimator) -> {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = Integer.valueOf(valueAnimator.getAnimatedValue().toString());
            view.setLayoutParams(layoutParams);
        }, duration);
    }

    public interface OnTranslateAnimationListener {
        void onAnimationEnd();
    }
}
