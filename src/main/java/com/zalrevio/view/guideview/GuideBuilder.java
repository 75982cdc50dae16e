package com.zalrevio.view.guideview;

/**
 * The guide layers' callbacks.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
