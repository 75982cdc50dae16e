/*
 * A text bubble whose shown state is only its visibility: callers set its text, show it, and learn
 * through the listener when it is dismissed.
 */
package com.zalrevio.homepage.voiceguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bubble that invites the user to the weather broadcast.
 */
public class WeatherVoiceGuideView extends TextView {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    public WeatherVoiceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVoiceGuideData(String guideText) {
        setText(guideText);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // It is hidden before the listener runs, so the listener sees the bubble already gone;
        // with no listener set, dismissing only hides it.
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
