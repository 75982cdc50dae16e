/*
 * Tracks a horizontal scroller's state from its touch events and reports each change once to a
 * listener. Moving sets TOUCH_SCROLL. Lifting or cancelling after a drag sets FLING and starts a
 * poll that compares the scroll offset every 50 ms until it stops changing, then sets IDLE.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that tells whether it is dragged, flung or at rest.
 */
public class ObservableScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType type);
    }

    private static final long IDLE_CHECK_MS = 50;

    private ScrollViewListener listener;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * The last offset seen by the idle poll; -1 before any.
     */
    private int lastScrollX = -1;
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // Example: offsets of 120 then 140 keep the poll going, while 140 twice in a row means
            // motion has stopped, so the state becomes IDLE.
            if (getScrollX() == lastScrollX) {
                setScrollType(ScrollType.IDLE);
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    private void setScrollType(ScrollType type) {
        // Only a real change is stored and reported, so the listener never gets the same state
        // twice in a row.
        if (scrollType != type) {
            scrollType = type;
            if (listener != null) {
                listener.onScrollChanged(type);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any idle poll left from the previous fling.
                removeCallbacks(idleCheck);
                setScrollType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastScrollX = getScrollX();
                // Only a drag becomes a fling. A tap with no move goes straight to the idle poll,
                // which finds IDLE unchanged and reports nothing.
                if (scrollType == ScrollType.TOUCH_SCROLL) {
                    setScrollType(ScrollType.FLING);
                }
                postDelayed(idleCheck, IDLE_CHECK_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
