package com.zalrevio.module.taskcenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weatherapm.android.LivingIndexTipRecorder;

/**
 * The tip that points the user down to the living index; each time it appears counts as one show.
 */
public class LivingIndexTipLayout extends FrameLayout {

    public LivingIndexTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            LivingIndexTipRecorder.recordShow();
        }
        super.setVisibility(visibility);
    }
}
