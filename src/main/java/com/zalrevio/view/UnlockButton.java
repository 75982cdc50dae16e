/*
 * A seek bar ranging from 0 to 100 that calls its listener when a drag is let go at the far end,
 * and otherwise snaps back to 0.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide to the end to unlock; let go earlier and it slides back.
 */
public class UnlockButton extends SeekBar {

    public interface OnFinish {
        void finishActivity();
    }

    private OnFinish listener;

    public UnlockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a release at the maximum counts, e.g. 100 of 100; at 99, or at 100 with no
                // listener set, the thumb returns to 0.
                if (getProgress() >= getMax() && listener != null) {
                    listener.finishActivity();
                } else {
                    setProgress(0);
                }
            }
        });
    }

    public void setOnFinishListener(OnFinish listener) {
        this.listener = listener;
    }
}
