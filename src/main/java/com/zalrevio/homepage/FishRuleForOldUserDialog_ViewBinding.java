/*
 * Binds the dialog's views: the constructor finds the required view and attaches a debounced click
 * listener that calls closeDialog on the target, and unbind detaches that listener and clears both
 * references.
 */
package com.zalrevio.homepage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevio.R;

public class FishRuleForOldUserDialog_ViewBinding implements Unbinder {
  private FishRuleForOldUserDialog target;

  private View viewIKnow;

  @UiThread
  public FishRuleForOldUserDialog_ViewBinding(final FishRuleForOldUserDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_i_know, "method 'closeDialog'");
    viewIKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of touching the already
    // cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewIKnow.setOnClickListener(null);
    viewIKnow = null;
  }
}
