package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.weatherapm.android.HomeNewsSwitch;

/**
 * The home page list. Scrolling can be locked, and a list in its footer (the news) can take the
 * touches until it is back at its top.
 */
public class OneDayListView extends ListView {

    public interface ChildListListener {
        void eventConsumerChanged(boolean isChildListState);

        boolean isChildListReachTop();
    }

    /**
     * Whether the news below the list is open to take the touches.
     */
    private static boolean newsOpen = true;
    private boolean forbiddenScroll;
    private boolean dispatchEventToChild;
    private ChildListListener childListListener;

    public OneDayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void updateInterceptEvent() {
        newsOpen = !HomeNewsSwitch.isNewsClosed();
    }

    public void setForbiddenScroll(boolean forbiddenScroll) {
        this.forbiddenScroll = forbiddenScroll;
    }

    public void setDispatchEventToChild(boolean dispatchEventToChild) {
        this.dispatchEventToChild = dispatchEventToChild;
    }

    public void setChildListListener(ChildListListener listener) {
        this.childListListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (newsOpen && dispatchEventToChild && childListListener != null && !childListListener.isChildListReachTop()) {
            childListListener.eventConsumerChanged(true);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return forbiddenScroll || super.onTouchEvent(ev);
    }
}
