package com.zalrevio.midware.advertise;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells when an ad's view is on screen: any part of it (total) and at least half of it (valid).
 */
public class AdExposureChecker {

    public interface ExposureListener {
        View getCheckView();

        boolean isSdkAd();

        void onExposureTotal();

        void onExposureValidate();
    }

    private final ExposureListener listener;

    public AdExposureChecker(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * Checks once the view is next laid out.
     */
    public void startCheck() {
        View view = listener.getCheckView();
        if (view != null) {
            view.post(() -> check(view));
        }
    }

    private void check(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return;
        }
        listener.onExposureTotal();
        if (2L * visible.width() * visible.height() >= (long) view.getWidth() * view.getHeight()) {
            listener.onExposureValidate();
        }
    }
}
