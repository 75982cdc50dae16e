// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry serves:
// a drag from the left edge across 30% of the width closes the activity, and the listeners hear it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public interface SwipeListener {
        void onEdgeTouch(int edgeFlag);

        void onScrollStateChange(int state, float scrollPercent);

        void onScrollOverThreshold();
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    private float downX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enabled && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < getWidth() * 0.05f) {
            downX = event.getX();
            for (SwipeListener listener : listeners) {
                listener.onEdgeTouch(1);
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (downX < 0) {
            return super.onTouchEvent(event);
        }
        // Unlike the library, which slides the content with the finger and reports each scroll
        // step, this stub moves nothing and tells listeners only once, on release; it never calls
        // onScrollOverThreshold.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float percent = getWidth() == 0 ? 0 : (event.getX() - downX) / getWidth();
            downX = -1;
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(percent >= 0.3f ? STATE_SETTLING : STATE_IDLE, percent);
            }
            if (percent >= 0.3f && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
        return true;
    }
}
