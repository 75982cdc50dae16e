/*
 * Binds ten clickable views and two frame layouts from a source view into a KxPiggView's fields,
 * and undoes the binding on unbind. The constructor finds each view by id, casts it, stores it in
 * the target and keeps its own reference to each clickable one. Every click is routed through a
 * debouncing listener to the target's single onClick. unbind nulls the target's fields and
 * detaches the listeners through the kept references. It may run only once: the target is cleared
 * first, so a second call throws.
 */
package com.zalrevio.homepage.pigg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevio.R;

public class KxPiggView_ViewBinding implements Unbinder {
	/**
	 * The view being bound; set to null by unbind, which is how a repeated unbind is detected.
	 */
	private KxPiggView target;

	/**
	 * Each clickable view is kept here as well as in the target, so unbind can still remove its
	 * listener after the target's fields are nulled.
	 */
	private View headView;

	private View eyeView;

	private View hairView;

	private View neckView;

	private View coatView;

	private View handView;

	private View pantsView;

	private View legView;

	private View shoesView;

	private View suggestView;

	@UiThread
	public KxPiggView_ViewBinding(KxPiggView target) {
		// Uses the target as its own search root, so every id must be inside KxPiggView's own
		// hierarchy.
		this(target, target);
	}

	@UiThread
	public KxPiggView_ViewBinding(final KxPiggView target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent; the description string only supplies the
		// field and method names for that error message.
		view = Utils.findRequiredView(source, R.id.iv_head, "field 'mHeadIv' and method 'onClick'");
		// castView fails with the same kind of error when the found view is not an ImageView, so
		// the layout type must match the field type.
		target.mHeadIv = Utils.castView(view, R.id.iv_head, "field 'mHeadIv'", ImageView.class);
		headView = view;
		// The debouncing listener drops rapid repeat clicks before they reach the target, so a
		// double tap does not run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// All ten clickable views share this one handler, so onClick has to tell them
				// apart by v's id.
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_eye, "field 'mEyeIv' and method 'onClick'");
		target.mEyeIv = Utils.castView(view, R.id.iv_eye, "field 'mEyeIv'", ImageView.class);
		eyeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_hair, "field 'mHairIv' and method 'onClick'");
		target.mHairIv = Utils.castView(view, R.id.iv_hair, "field 'mHairIv'", ImageView.class);
		hairView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_neck, "field 'mNeckIv' and method 'onClick'");
		target.mNeckIv = Utils.castView(view, R.id.iv_neck, "field 'mNeckIv'", ImageView.class);
		neckView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_coat, "field 'mCoatIv' and method 'onClick'");
		target.mCoatIv = Utils.castView(view, R.id.iv_coat, "field 'mCoatIv'", ImageView.class);
		coatView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_hand, "field 'mHandIv' and method 'onClick'");
		target.mHandIv = Utils.castView(view, R.id.iv_hand, "field 'mHandIv'", ImageView.class);
		handView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_pants, "field 'mPantsIv' and method 'onClick'");
		target.mPantsIv = Utils.castView(view, R.id.iv_pants, "field 'mPantsIv'", ImageView.class);
		pantsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_leg, "field 'mLegIv' and method 'onClick'");
		target.mLegIv = Utils.castView(view, R.id.iv_leg, "field 'mLegIv'", ImageView.class);
		legView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_shoes, "field 'mShoesIv' and method 'onClick'");
		target.mShoesIv = Utils.castView(view, R.id.iv_shoes, "field 'mShoesIv'", ImageView.class);
		shoesView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The suggestion view is a TextView rather than an ImageView, but it is bound and wired
		// the same way.
		view = Utils.findRequiredView(source, R.id.tv_suggest, "field 'mSuggestTv' and method 'onClick'");
		target.mSuggestTv = Utils.castView(view, R.id.tv_suggest, "field 'mSuggestTv'", TextView.class);
		suggestView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// These two layouts get no listener, so no reference is kept for them and unbind only
		// nulls the target fields.
		target.mHeadFl = Utils.findRequiredViewAsType(source, R.id.fl_head, "field 'mHeadFl'", FrameLayout.class);
		target.mUpperBodyFl = Utils.findRequiredViewAsType(source, R.id.fl_upper_body, "field 'mUpperBodyFl'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Reading the target into a local and nulling the field before any other work makes a
		// second call hit the IllegalStateException.
		KxPiggView target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields leaves the target holding no references to its old child views.
		target.mHeadIv = null;
		target.mEyeIv = null;
		target.mHairIv = null;
		target.mNeckIv = null;
		target.mCoatIv = null;
		target.mHandIv = null;
		target.mPantsIv = null;
		target.mLegIv = null;
		target.mShoesIv = null;
		target.mSuggestTv = null;
		target.mHeadFl = null;
		target.mUpperBodyFl = null;

		// Listeners are removed through the kept references because the target's own fields were
		// already nulled above.
		headView.setOnClickListener(null);
		headView = null;
		eyeView.setOnClickListener(null);
		eyeView = null;
		hairView.setOnClickListener(null);
		hairView = null;
		neckView.setOnClickListener(null);
		neckView = null;
		coatView.setOnClickListener(null);
		coatView = null;
		handView.setOnClickListener(null);
		handView = null;
		pantsView.setOnClickListener(null);
		pantsView = null;
		legView.setOnClickListener(null);
		legView = null;
		shoesView.setOnClickListener(null);
		shoesView = null;
		suggestView.setOnClickListener(null);
		suggestView = null;
	}
}
