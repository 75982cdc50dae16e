/*
 * Hosts a horizontal list with nested scrolling off, whose adapter class is chosen at run time
 * from a class-name constant, so the build decides which hour adapter draws the strip. setData
 * hands the hours and the detail flag straight to that adapter.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.base.CommonClazzConstants;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.hourdetail.adapater.HourBaseAdapter;

import java.util.List;

/**
 * The hourly strip, drawn by this flavour's hour adapter (CommonClazzConstants).
 */
public class HourWeaTrendView extends FrameLayout {

    private final HourBaseAdapter adapter;
    private DBMenuArea area;
    private ObservableScrollView.ScrollType scrollType = ObservableScrollView.ScrollType.IDLE;

    public HourWeaTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerViewPlus list = new RecyclerViewPlus(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setNestedScrollingEnabled(false);
        // The adapter is created by reflection through its no-argument constructor. A missing
        // class, or one that can't be instantiated, fails the view's construction with
        // IllegalStateException. A class that isn't an HourBaseAdapter fails with
        // ClassCastException.
        try {
            adapter = (HourBaseAdapter) Class.forName(CommonClazzConstants.KAIXIN_24_HOUR_WEATHER_ADAPTER).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public void setData(List<DTOHourData> hours, boolean isDetail) {
        adapter.setHourData(hours, isDetail);
    }

    public void onScrollChanged(ObservableScrollView.ScrollType type) {
        scrollType = type;
    }
}
