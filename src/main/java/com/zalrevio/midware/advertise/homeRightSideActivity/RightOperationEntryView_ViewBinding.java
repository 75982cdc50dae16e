/*
 * Binds RightOperationEntryView's background image and text view by id, and sends a debounced tap
 * on the text view to onRightTextViewClicked. The constructor does all the lookups and fails at
 * once if a required view is absent. unbind may run only once; afterwards the target's fields are
 * null and the click listener is removed.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevio.R;

public class RightOperationEntryView_ViewBinding implements Unbinder {
  private RightOperationEntryView target;

  private View titleView;

  @UiThread
  public RightOperationEntryView_ViewBinding(RightOperationEntryView target) {
    // Uses the target itself as the view to search, so both ids must be inside the entry view's
    // own layout.
    this(target, target);
  }

  @UiThread
  public RightOperationEntryView_ViewBinding(final RightOperationEntryView target, View source) {
    this.target = target;

    target.mAnimatedBgImageView = Utils.findRequiredViewAsType(source, R.id.mAnimatedBgImageView, "field 'mAnimatedBgImageView'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.mRightOperationTextView, "field 'mTextualSwitchView' and method 'onRightTextViewClicked'");
    target.mTextualSwitchView = Utils.castView(view, R.id.mRightOperationTextView, "field 'mTextualSwitchView'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRightTextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RightOperationEntryView target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimatedBgImageView = null;
    target.mTextualSwitchView = null;

    titleView.setOnClickListener(null);
    titleView = null;
  }
}
