package com.zalrevio.widget.skins;

/**
 * Whether the widgets show a running state (refreshing, or the voice playing) that is drawn again
 * until it ends.
 */
public class RemoteViewState {

    private static volatile boolean animating;

    public static boolean isAnimating() {
        return animating;
    }

    public static void setAnimating(boolean isAnimating) {
        animating = isAnimating;
    }
}
