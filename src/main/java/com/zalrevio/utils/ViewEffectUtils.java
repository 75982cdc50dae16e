package com.zalrevio.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for views without their own.
 */
public class ViewEffectUtils {

    /**
     * The view dims while pressed.
     */
    public static void addClickEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }
}
