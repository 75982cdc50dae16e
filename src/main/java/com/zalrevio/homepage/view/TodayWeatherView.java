/*
 * Hosts an hourly weather trend chart inside a scroll view on the home page. The constructor
 * inflates the layout and hooks the scroll listener. setWeatherData stores the info and area,
 * hides the scroll view when there are fewer than six hourly entries, and passes the hours and
 * area to the chart. Each scroll-type change goes to the chart and is posted as an event. It is
 * also reported once while a static flag on NewMainActivity is false.
 */
package com.zalrevio.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.view.HourWeaTrendView;
import com.zalrevio.view.ObservableScrollView;
import com.android2345.core.framework.EventDispatcher;
import com.weatherapm.android.ScrollEvents;
import com.zalrevio.utils.StatisticsUtils;

public class TodayWeatherView extends RelativeLayout {
	private AreaWeatherInfo weatherInfo;
	private DBMenuArea area;
	private ObservableScrollView scrollView;
	private HourWeaTrendView hourTrendView;
	public TodayWeatherView(Context context) {
		this(context, null);
	}

	public TodayWeatherView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TodayWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// Inflated without attaching and then added by hand, so findViewById below searches the
		// new child.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.kx_view_today_weather, this, false);
		addView(rootView);
		hourTrendView = findViewById(R.id.cv_hour_weather);
		scrollView = findViewById(R.id.cv_scroll);
		// Runs in the constructor, so the layout must contain cv_scroll, or this call fails on
		// null.
		scrollView.setScrollViewListener(newVal -> onScrollTypeChanged(newVal));
	}

	private void onScrollTypeChanged(ObservableScrollView.ScrollType type) {
		hourTrendView.onScrollChanged(type);
		// The flag is static, so only the first scroll in any instance reports while it is false;
		// later scrolls skip the report.
		if(!NewMainActivity.sHasStatisticHourScroll){
			// 统计逐小时滚动
			StatisticsUtils.reportHourScroll();
			NewMainActivity.sHasStatisticHourScroll = true;
		}
		EventDispatcher.getInstance().post(new ScrollEvents.ScrollChanged(type));
	}

	private void bindHourTrend(AreaWeatherInfo areaWeatherInfo) {
		if(hourTrendView == null || areaWeatherInfo == null){
			return;
		}
		// Uses the area saved by setWeatherData, which assigns it before calling here.
		hourTrendView.setArea(area);
		hourTrendView.setData(areaWeatherInfo.getHomeHour(), false);
	}

	private int getHourSize(){
		// A null info counts as 0 entries, so the scroll view is hidden.
		return weatherInfo != null ? weatherInfo.getHomeHourSize() : 0;
	}

	public void setWeatherData(AreaWeatherInfo areaWeatherInfo, DBMenuArea area){
		this.weatherInfo = areaWeatherInfo;
		this.area = area;
		// With 5 entries the view is GONE and with 6 it is VISIBLE. The chart is bound either way.
		scrollView.setVisibility(getHourSize() < 6 ? GONE : VISIBLE);
		bindHourTrend(weatherInfo);
	}
}
