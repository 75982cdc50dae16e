/*
 * Copies the fourteen child views of a TodayTomorrowView layout into its public fields by id and
 * nulls them on unbind. No listeners are attached here, because TodayTomorrowView sets its own in
 * setData, so unbind only clears fields.
 */
package com.zalrevio.homepage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrevio.R;

public class TodayTomorrowView_ViewBinding implements Unbinder {
	private TodayTomorrowView target;

	@UiThread
	public TodayTomorrowView_ViewBinding(TodayTomorrowView target) {
		// Uses the target as its own search root, so every id must be inside TodayTomorrowView's
		// own hierarchy.
		this(target, target);
	}

	@UiThread
	public TodayTomorrowView_ViewBinding(TodayTomorrowView target, View source) {
		this.target = target;

		// Each lookup throws when its id is missing or its view has a different class, so the
		// layout must contain all fourteen views with matching types.
		target.mTodayTempLl = Utils.findRequiredViewAsType(source, R.id.ll_today_temp, "field 'mTodayTempLl'", LinearLayout.class);
		target.mTodayWeatherLl = Utils.findRequiredViewAsType(source, R.id.ll_today_weather, "field 'mTodayWeatherLl'", LinearLayout.class);
		target.mTodayBgIv = Utils.findRequiredViewAsType(source, R.id.iv_today_bg, "field 'mTodayBgIv'", ImageView.class);
		target.mTodayTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_today_title, "field 'mTodayTitleTv'", TextView.class);
		target.mTodayTempTv = Utils.findRequiredViewAsType(source, R.id.tv_today_temp, "field 'mTodayTempTv'", TextView.class);
		target.mTodayWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_today_weather, "field 'mTodayWeatherTv'", TextView.class);
		target.mTodayWeatherIv = Utils.findRequiredViewAsType(source, R.id.iv_today_weather, "field 'mTodayWeatherIv'", ImageView.class);
		target.mTomorrowTempLl = Utils.findRequiredViewAsType(source, R.id.ll_tomorrow_temp, "field 'mTomorrowTempLl'", LinearLayout.class);
		target.mTomorrowWeatherLl = Utils.findRequiredViewAsType(source, R.id.ll_tomorrow_weather, "field 'mTomorrowWeatherLl'", LinearLayout.class);
		target.mTomorrowBgIv = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow_bg, "field 'mTomorrowBgIv'", ImageView.class);
		target.mTomorrowTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_title, "field 'mTomorrowTitleTv'", TextView.class);
		target.mTomorrowTempTv = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_temp, "field 'mTomorrowTempTv'", TextView.class);
		target.mTomorrowWeatherTv = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_weather, "field 'mTomorrowWeatherTv'", TextView.class);
		target.mTomorrowWeatherIv = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow_weather, "field 'mTomorrowWeatherIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target field is nulled before the fields are cleared, so a second unbind throws
		// instead of running again.
		TodayTomorrowView target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this, setData must not be called with both days present, since it writes to these
		// fields without null checks.
		target.mTodayTempLl = null;
		target.mTodayWeatherLl = null;
		target.mTodayBgIv = null;
		target.mTodayTitleTv = null;
		target.mTodayTempTv = null;
		target.mTodayWeatherTv = null;
		target.mTodayWeatherIv = null;
		target.mTomorrowTempLl = null;
		target.mTomorrowWeatherLl = null;
		target.mTomorrowBgIv = null;
		target.mTomorrowTitleTv = null;
		target.mTomorrowTempTv = null;
		target.mTomorrowWeatherTv = null;
		target.mTomorrowWeatherIv = null;
	}
}
