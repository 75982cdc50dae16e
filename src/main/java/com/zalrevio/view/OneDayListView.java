package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The home page list. Scrolling can be locked, and a list in its footer (the news) can take the
 * touches until it is back at its top.
 */
public class OneDayListView extends ListView {

    public interface ChildListListener {
        void eventConsumerChanged(boolean isChildListState);

        boolean isChildListReachTop();
    }

    private boolean forbiddenScroll;
    private boolean dispatchEventToChild;
    private ChildListListener childListListener;

    public OneDayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        if (dispatchEventToChild && childListListener != null && !childListListener.isChildListReachTop()) {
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
