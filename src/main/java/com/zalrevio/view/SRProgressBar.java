/*
 * A horizontal progress bar scaled from 0 to 100 that also takes fractional progress.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A page's loading bar, from 0 to 100.
 */
public class SRProgressBar extends ProgressBar {

    public SRProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setProgress(float progress) {
        // Truncated toward zero: 42.9 shows as 42.
        setProgress((int) progress);
    }
}
