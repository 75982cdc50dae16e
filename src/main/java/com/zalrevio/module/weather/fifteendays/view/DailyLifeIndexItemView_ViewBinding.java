/*
 * Connects a DailyLifeIndexItemView to its child views with Butterknife. Each view is looked up by
 * id in source and stored in the target's fields, and the calendar and clothing layouts get
 * debounced clicks that call the target's handlers. unbind undoes this: it nulls every field it
 * set and removes both click listeners, and it may run only once.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevio.R;
import com.zalrevio.view.CustomGridView;

/**
 * Binds the 20 views by id and the calendar and clothing taps. findRequiredView throws if a view is
 * missing.
 */
public class DailyLifeIndexItemView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; checked so that a second unbind is rejected.
     */
    private DailyLifeIndexItemView target;

    /**
     * The calendar and clothing layouts are also kept here, so unbind can still remove their
     * listeners after the target's fields are nulled.
     */
    private View view_calendar_layout;

    private View view_clothing_layout;

    /**
     * Single-argument form for a view that is its own source, so ids are searched among its own
     * children.
     */
    @UiThread
    public DailyLifeIndexItemView_ViewBinding(DailyLifeIndexItemView target) {
        this(target, target);
    }

    @UiThread
    public DailyLifeIndexItemView_ViewBinding(final DailyLifeIndexItemView target, View source) {
        this.target = target;

        // Reused for the two views that serve both as a field and as a click target.
        View view;
        target.mCalendarDivider = Utils.findRequiredView(source, R.id.calendar_divider, "field 'mCalendarDivider'");
        // The description names both the field and the method, so a missing id reports both in the
        // exception.
        view = Utils.findRequiredView(source, R.id.calendar_layout, "field 'mCalendarLayout' and method 'onCalendarClick'");
        target.mCalendarLayout = view;
        view_calendar_layout = view;
        // The listener captures the constructor's target parameter, so clearing this.target does
        // not stop it; unbind has to remove the listener itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalendarClick();
            }
        });
        // Typed lookups also throw when the view found has a different class than the field
        // expects.
        target.mClothDetail = Utils.findRequiredViewAsType(source, R.id.w15_live_zhishu_detail, "field 'mClothDetail'", TextView.class);
        target.mClothDivider = Utils.findRequiredView(source, R.id.clothe_divider, "field 'mClothDivider'");
        target.mClothSuggest = Utils.findRequiredViewAsType(source, R.id.w15_live_zhishu_suggest, "field 'mClothSuggest'", TextView.class);
        target.mClothTitle = Utils.findRequiredViewAsType(source, R.id.w15_live_zhishu_title0, "field 'mClothTitle'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.life_index, "field 'mGridView'", CustomGridView.class);
        target.mLifeIndexAdContainer = Utils.findRequiredViewAsType(source, R.id.mLifeIndexAdContainer, "field 'mLifeIndexAdContainer'", FrameLayout.class);
        target.mLifeTitle = Utils.findRequiredView(source, R.id.live_zhishu_rl_layout, "field 'mLifeTitle'");
        view = Utils.findRequiredView(source, R.id.clothing_layout, "field 'mLiveClothLayout' and method 'onClothClick'");
        target.mLiveClothLayout = view;
        view_clothing_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClothClick();
            }
        });
        target.mLlFestivalSolarTerms = Utils.findRequiredViewAsType(source, R.id.ll_festival_solar_terms, "field 'mLlFestivalSolarTerms'", LinearLayout.class);
        target.mRoot = Utils.findRequiredView(source, R.id.life_index_layout, "field 'mRoot'");
        target.mSolarFestivalDivider = Utils.findRequiredView(source, R.id.solar_festival_divider, "field 'mSolarFestivalDivider'");
        target.mTvCalendarAvoid = Utils.findRequiredViewAsType(source, R.id.calendar_avoid, "field 'mTvCalendarAvoid'", TextView.class);
        target.mTvCalendarLunar = Utils.findRequiredViewAsType(source, R.id.calendar_lunar, "field 'mTvCalendarLunar'", TextView.class);
        target.mTvCalendarSolar = Utils.findRequiredViewAsType(source, R.id.calendar_solar, "field 'mTvCalendarSolar'", TextView.class);
        target.mTvCalendarSuit = Utils.findRequiredViewAsType(source, R.id.calendar_suit, "field 'mTvCalendarSuit'", TextView.class);
        target.mTvFestival = Utils.findRequiredViewAsType(source, R.id.tv_festival, "field 'mTvFestival'", TextView.class);
        target.mTvLimitInfo = Utils.findRequiredViewAsType(source, R.id.limit_info_text, "field 'mTvLimitInfo'", TextView.class);
        target.mTvSolarTerms = Utils.findRequiredViewAsType(source, R.id.tv_solar_terms, "field 'mTvSolarTerms'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before this.target is cleared, so the target's fields can still be
        // nulled afterwards.
        DailyLifeIndexItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set, so the target no longer holds references to its
        // child views.
        target.mCalendarDivider = null;
        target.mCalendarLayout = null;
        target.mClothDetail = null;
        target.mClothDivider = null;
        target.mClothSuggest = null;
        target.mClothTitle = null;
        target.mGridView = null;
        target.mLifeIndexAdContainer = null;
        target.mLifeTitle = null;
        target.mLiveClothLayout = null;
        target.mLlFestivalSolarTerms = null;
        target.mRoot = null;
        target.mSolarFestivalDivider = null;
        target.mTvCalendarAvoid = null;
        target.mTvCalendarLunar = null;
        target.mTvCalendarSolar = null;
        target.mTvCalendarSuit = null;
        target.mTvFestival = null;
        target.mTvLimitInfo = null;
        target.mTvSolarTerms = null;

        // Listeners are removed last, through the kept views, because the target's matching fields
        // are already null.
        view_calendar_layout.setOnClickListener(null);
        view_calendar_layout = null;
        view_clothing_layout.setOnClickListener(null);
        view_clothing_layout = null;
    }
}
