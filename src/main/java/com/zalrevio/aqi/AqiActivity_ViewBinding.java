/*
 * Binds AqiActivity's mView to the aqi_view view in the activity's window, and clears it again on
 * unbind.
 */
package com.zalrevio.aqi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevio.R;
import com.zalrevio.view.AQIView;

/**
 * What ButterKnife's annotation processor makes for AqiActivity's @BindView.
 */
public class AqiActivity_ViewBinding implements Unbinder {
  private AqiActivity target;

  @UiThread
  public AqiActivity_ViewBinding(AqiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AqiActivity_ViewBinding(AqiActivity target, View source) {
    this.target = target;
    // If the view is missing or is not an AQIView, this throws at bind time instead of leaving the
    // field null.
    target.mView = Utils.findRequiredViewAsType(source, R.id.aqi_view, "field 'mView'", AQIView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AqiActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mView = null;
  }
}
