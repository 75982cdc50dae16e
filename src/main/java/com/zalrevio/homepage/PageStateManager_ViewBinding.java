/*
 * Finds the page-state bar, its text and its icon in the source view and stores them in the
 * PageStateManager fields; unbind clears them.
 */
package com.zalrevio.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevio.R;

/**
 * Binds the page-state bar, its text and its icon by id. findRequiredViewAsType throws if one is
 * missing or of another type.
 */
public class PageStateManager_ViewBinding implements Unbinder {
    /**
     * Becomes null after the first unbind, which lets a second call be detected.
     */
    private PageStateManager target;

    @UiThread
    public PageStateManager_ViewBinding(PageStateManager target, View source) {
        this.target = target;

        // findRequiredView only checks that the view exists, so this field can be any View type.
        target.mLlPageState = Utils.findRequiredView(source, R.id.ll_main_merge_page_state, "field 'mLlPageState'");
        target.mTvPageState = Utils.findRequiredViewAsType(source, R.id.tv_main_frag_page_state, "field 'mTvPageState'", TextView.class);
        target.mIvPageState = Utils.findRequiredViewAsType(source, R.id.iv_main_frag_page_state, "field 'mIvPageState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PageStateManager target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated unbind throws instead of running
        // again.
        this.target = null;

        target.mLlPageState = null;
        target.mTvPageState = null;
        target.mIvPageState = null;
    }
}
