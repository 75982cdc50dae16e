/*
 * Lays out a header above the first child and shifts both down by offset as a touch drags
 * downward. dispatchTouchEvent decides when a drag becomes a pull, moveTo updates offset and
 * notifies the UI handlers and pull listener, and release chooses second floor, refresh or reset
 * on let-go. Status goes from INIT to PREPARE on a pull or autoRefresh, to LOADING when a refresh
 * begins, briefly to COMPLETE in refreshComplete, and back to INIT in reset. A PtrHandler must be
 * set before any pull can start; without one, touches pass straight to the children.
 */
package com.zalrevio.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh: the content (the first child) is pulled down to show the header; let go past
 * the header's height it refreshes until refreshComplete, and past 170 dp it opens the second floor
 * when that is enabled.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Offset is the drag distance past the touch slop divided by this, e.g. a 200 px drag with a
     * 16 px slop moves the content (200 - 16) / 2 = 92 px.
     */
    private static final float RESISTANCE = 2f;

    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private PtrPullDownListener pullDownListener;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private byte status = PTR_STATUS_INIT;
    /**
     * Pixels the header and content sit below the top; never negative, and at 0 the header lies
     * above the top edge.
     */
    private int offset;
    private float downX;
    private float downY;
    private boolean pulling;
    private boolean disableWhenHorizontalMove;
    private boolean showLoftEnable;
    /**
     * Each threshold callback fires once per pull; a new pull clears these flags.
     */
    private boolean reached1Dp;
    private boolean reached50Dp;
    private boolean reached170Dp;
    private final int touchSlop;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child inflated from the layout is the content; the header, added later through
        // setHeaderView, comes after it.
        content = getChildAt(0);
    }

    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        addView(headerView);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setPullDownListener(PtrPullDownListener listener) {
        pullDownListener = listener;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setShowLoftEnable(boolean enable) {
        showLoftEnable = enable;
    }

    public byte getStatus() {
        return status;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    private int refreshHeight() {
        return header == null ? 0 : header.getMeasuredHeight();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                // The header gets the layout's full width and an unbounded height, so its measured
                // height is its natural height, which refreshHeight uses as the refresh threshold.
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, offset - child.getMeasuredHeight(), child.getMeasuredWidth(), offset);
            } else {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            }
        }
    }

    private void moveTo(int newOffset) {
        int refresh = refreshHeight();
        boolean wasOver = offset >= refresh;
        offset = Math.max(0, newOffset);
        // UI handlers hear only crossings of the refresh height during a pull, not every move;
        // e.g. with a 150 px header, moving from 140 to 160 reports true, and back to 145 reports
        // false.
        if (status == PTR_STATUS_PREPARE && wasOver != (offset >= refresh)) {
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIPositionChange(this, offset >= refresh);
            }
        }
        // Distance callbacks also run only while pulling, so the move made by beginRefresh, with
        // status LOADING, reports nothing.
        if (pullDownListener != null && status == PTR_STATUS_PREPARE) {
            pullDownListener.onPtrPullDown(offset);
            if (!reached1Dp && offset >= dp(1)) {
                reached1Dp = true;
                pullDownListener.onPtrPullDown1Dp();
            }
            if (!reached50Dp && offset >= dp(50)) {
                reached50Dp = true;
                pullDownListener.onPtrPullDown50Dp();
            }
            if (!reached170Dp && offset >= dp(170)) {
                reached170Dp = true;
                pullDownListener.onPtrPullDown170Dp();
            }
        }
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null || ptrHandler == null || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!pulling) {
                    // A drag counts as horizontal only when that option is on and its sideways
                    // distance exceeds its downward one; such a drag never starts a pull.
                    boolean horizontal = disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy);
                    if (dy > touchSlop && !horizontal && ptrHandler.checkCanDoRefresh(this, content, header)) {
                        pulling = true;
                        status = PTR_STATUS_PREPARE;
                        reached1Dp = reached50Dp = reached170Dp = false;
                        ptrHandler.onRefreshPrepare(this);
                        for (PtrUIHandler handler : uiHandlers) {
                            handler.onUIRefreshPrepare(this);
                        }
                        // Children that already took the down and earlier moves get a cancel copy,
                        // so they drop their press or scroll before this layout consumes the rest
                        // of the gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // Offset is recomputed from the down point on each move, not added up, so
                    // dragging back up lowers it, down to 0.
                    moveTo((int) ((dy - touchSlop) / RESISTANCE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // The second floor is checked first, so a release past 170 dp opens it and skips the
        // refresh; e.g. at density 3 that is 510 px of offset, a drag of 1036 px with a 16 px
        // slop.
        if (showLoftEnable && offset >= dp(170)) {
            ptrHandler.onLaunchSecondFloor(this);
            reset();
        } else if (offset >= refreshHeight() && refreshHeight() > 0) {
            // A header height of 0 never starts a refresh; the release resets instead.
            beginRefresh();
        } else {
            reset();
        }
    }

    private void beginRefresh() {
        // Status becomes LOADING before the move, so moveTo holds the header at its full height
        // without firing pull callbacks, and touches then pass through until refreshComplete.
        status = PTR_STATUS_LOADING;
        moveTo(refreshHeight());
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        ptrHandler.onRefreshBegin(this);
    }

    private void reset() {
        offset = 0;
        status = PTR_STATUS_INIT;
        requestLayout();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
        // Checked because reset can run through refreshComplete before any handler is set.
        if (ptrHandler != null) {
            ptrHandler.onRefreshUIReset(this);
        }
    }

    /**
     * Starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        // A refresh already loading is left alone, and without a handler nothing happens.
        if (status == PTR_STATUS_LOADING || ptrHandler == null) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        beginRefresh();
    }

    /**
     * Ends a refresh, or a pull in progress, and hides the header.
     */
    public void refreshComplete() {
        // Handlers hear onUIRefreshComplete only after an actual refresh; a pull in progress is
        // just reset.
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        pulling = false;
        reset();
    }
}
