/*
 * Event that carries the home page scroll view's scroll type in a final field for receivers to
 * read.
 */
package com.weatherapm.android;

import com.zalrevio.view.ObservableScrollView;

/**
 * Scroll events of the home page.
 */
public class ScrollEvents {

    public static class ScrollChanged {
        public final ObservableScrollView.ScrollType type;

        public ScrollChanged(ObservableScrollView.ScrollType type) {
            this.type = type;
        }
    }
}
