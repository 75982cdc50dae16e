/*
 * A LinearLayout that hands each touch event it receives to an optional delegate ViewGroup as well
 * as processing it itself; the delegate's return values are ignored, so only this layout's own
 * handling decides whether an event is consumed.
 */
package com.zalrevio.module.fishgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android2345.core.utils.Trace;

/**
 * 将触摸事件同时转发给代理视图
 */

public class FishHeaderTouchMaskLayout extends LinearLayout {

    /**
     * Receives events in this layout's coordinates, since they are passed on unchanged; null turns
     * forwarding off.
     */
    private ViewGroup touchDelegateView;

    public FishHeaderTouchMaskLayout(Context context) {
        super(context);
    }

    public FishHeaderTouchMaskLayout(Context context,@Nullable AttributeSet attrs) {super(context, attrs);}

    public FishHeaderTouchMaskLayout(Context context,@Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchDelegateView != null) {
            // super.dispatchTouchEvent can call onInterceptTouchEvent and onTouchEvent below, so
            // the delegate may be handed the same event again through those methods.
            touchDelegateView.dispatchTouchEvent(ev);
        }
        // Logs the action code of each dispatched event.
        Trace.d("FishHeaderTouchMaskLayout","FishHeaderTouchMaskLayout --> dispatchTouchEvent() "+ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchDelegateView != null) {
            touchDelegateView.onInterceptTouchEvent(ev);
        }
        Trace.d("FishHeaderTouchMaskLayout","FishHeaderTouchMaskLayout --> onInterceptTouchEvent() "+ev.getAction());
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDelegateView != null) {
            touchDelegateView.onTouchEvent(event);
        }
        Trace.d("FishHeaderTouchMaskLayout","FishHeaderTouchMaskLayout --> onTouchEvent() "+event.getAction());
        return super.onTouchEvent(event);
    }

    public void setTouchDelegateView(ViewGroup touchDelegateView) {
        this.touchDelegateView = touchDelegateView;
    }
}
