/*
 * Binds RightOperationLayout's two child views by id and clears them again on unbind. The
 * one-argument constructor looks the views up inside the layout itself. Butter Knife's
 * findRequiredViewAsType throws if a view is missing or of another type.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevio.R;

public class RightOperationLayout_ViewBinding implements Unbinder {
    private RightOperationLayout target;

    @UiThread
    public RightOperationLayout_ViewBinding(RightOperationLayout target) {
        this(target, target);
    }

    @UiThread
    public RightOperationLayout_ViewBinding(RightOperationLayout target, View source) {
        this.target = target;

        target.mRightOperationEntryLayout = Utils.findRequiredViewAsType(source, R.id.mRightOperationEntryLayout, "field 'mRightOperationEntryLayout'", RightOperationEntryView.class);
        target.mRightOperationLottieView = Utils.findRequiredViewAsType(source, R.id.mRightOperationLottieView, "field 'mRightOperationLottieView'", RightOperationLottieView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RightOperationLayout target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRightOperationEntryLayout = null;
        target.mRightOperationLottieView = null;
    }
}
