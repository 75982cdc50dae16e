/*
 * Fills a two-card today/tomorrow summary from an AreaWeatherInfo. For each card it sets the
 * title, background, icon, temperature and condition text. The temperature and condition rows of
 * each card open the fifteen-day screen with that card's date preselected and report a click
 * statistic. The @BindView fields point into the kx_view_today_tomorrow layout and must be bound
 * before setData, which writes to them without null checks. The view hides itself when either day
 * is missing.
 */
package com.zalrevio.homepage.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android2345.core.framework.BaseFrameLayout;
import com.android2345.core.framework.FragmentContainerActivity;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DateUtils;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.PrecipitationManager;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.UrlParams;
import com.weatherapm.android.WeatherCodeUtils;
import com.weatherapm.android.WeatherResUtils;

public class TodayTomorrowView extends BaseFrameLayout {

	/**
	 * Fields are public because the binding class assigns them directly by name.
	 */
	@BindView(R.id.ll_today_temp)
	public LinearLayout mTodayTempLl;

	@BindView(R.id.ll_today_weather)
	public LinearLayout mTodayWeatherLl;

	@BindView(R.id.iv_today_bg)
	public ImageView mTodayBgIv;

	@BindView(R.id.tv_today_title)
	public TextView mTodayTitleTv;

	@BindView(R.id.tv_today_temp)
	public TextView mTodayTempTv;

	@BindView(R.id.tv_today_weather)
	public TextView mTodayWeatherTv;

	@BindView(R.id.iv_today_weather)
	public ImageView mTodayWeatherIv;

	@BindView(R.id.ll_tomorrow_temp)
	public LinearLayout mTomorrowTempLl;

	@BindView(R.id.ll_tomorrow_weather)
	public LinearLayout mTomorrowWeatherLl;

	@BindView(R.id.iv_tomorrow_bg)
	public ImageView mTomorrowBgIv;

	@BindView(R.id.tv_tomorrow_title)
	public TextView mTomorrowTitleTv;

	@BindView(R.id.tv_tomorrow_temp)
	public TextView mTomorrowTempTv;

	@BindView(R.id.tv_tomorrow_weather)
	public TextView mTomorrowWeatherTv;

	@BindView(R.id.iv_tomorrow_weather)
	public ImageView mTomorrowWeatherIv;

	public TodayTomorrowView(Context context) {
		super(context);
	}

	public TodayTomorrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TodayTomorrowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getInflatedLayout() {
		return R.layout.kx_view_today_tomorrow;
	}

	@Override
	public void onInitializeCompleted(View view) {

	}

	/**
	 * A null info returns at once, so the view keeps its previous content and visibility.
	 */
	public void setData(AreaWeatherInfo areaWeatherInfo, DBMenuArea area){
		if(areaWeatherInfo == null){
			return;
		}
		setPrecipitationView(area);
		setTodayAndTomorrow(areaWeatherInfo);
	}

	private void setPrecipitationView(DBMenuArea area){
		if(area == null){
			return;
		}
		if(PrecipitationManager.getInstance().getPrecipitationInfo(area) == null){

		}
	}

	private void setTodayAndTomorrow(AreaWeatherInfo areaWeatherInfo) {
		if(areaWeatherInfo == null){
			return;
		}
		OneDayWeather todayWeather = areaWeatherInfo.getToday();
		OneDayWeather tomorrowWeather = areaWeatherInfo.getTomorrow();
		// Missing either day hides the whole view. When both are present it is made visible again,
		// which undoes an earlier GONE.
		if(todayWeather == null || tomorrowWeather == null){
			setVisibility(GONE);
			return;
		}else{
			setVisibility(VISIBLE);
		}
		// If the data's first day is today or yesterday, the cards get fixed labels (今天 and 明天).
		// Otherwise each label is formatted from that day's own timestamp.
		if(areaWeatherInfo.firstDayIsToday() || areaWeatherInfo.firstDayIsYesterday()){
			mTodayTitleTv.setText("今天");
			mTomorrowTitleTv.setText("明天");
		}else{
			mTodayTitleTv.setText(DateUtils.formatDayTitle(todayWeather.getTimeMill()));
			mTomorrowTitleTv.setText(DateUtils.formatDayTitle(tomorrowWeather.getTimeMill()));
		}
		setBackgroundImage(mTodayBgIv, true, todayWeather);
		setWeatherIcon(mTodayWeatherIv, todayWeather);
		setWeatherTemp(mTodayTempTv, todayWeather);
		setWeatherCondition(mTodayWeatherTv, todayWeather);
		// Each lambda captures that card's day object. A click therefore opens the date from the
		// latest setData call, and calling setData again replaces these listeners.
		mTodayTempLl.setOnClickListener(v -> onTodayTempClick(todayWeather, v));
		mTodayWeatherLl.setOnClickListener(v -> onTodayWeatherClick(todayWeather, v));

		setBackgroundImage(mTomorrowBgIv, false, tomorrowWeather);
		setWeatherIcon(mTomorrowWeatherIv, tomorrowWeather);
		setWeatherTemp(mTomorrowTempTv, tomorrowWeather);
		setWeatherCondition(mTomorrowWeatherTv, tomorrowWeather);
		mTomorrowTempLl.setOnClickListener(v -> onTomorrowTempClick(tomorrowWeather, v));
		mTomorrowWeatherLl.setOnClickListener(v -> onTomorrowWeatherClick(tomorrowWeather, v));
	}

	/**
	 * The temperature and condition rows of a card do the same thing. Only the position tag
	 * differs: "todayWeather" for today's card, "nextDayWeather" for tomorrow's.
	 */
	private void onTodayTempClick(OneDayWeather todayWeather, View view) {
		openFifteenDays(todayWeather,"todayWeather");
	}

	private void onTodayWeatherClick(OneDayWeather todayWeather, View view) {
		openFifteenDays(todayWeather,"todayWeather");
	}

	private void onTomorrowTempClick(OneDayWeather tomorrowWeather, View view) {
		openFifteenDays(tomorrowWeather,"nextDayWeather");
	}

	private void onTomorrowWeatherClick(OneDayWeather tomorrowWeather, View view) {
		openFifteenDays(tomorrowWeather,"nextDayWeather");
	}

	//打开15日天气并选中该日期  clickSubSource 点击来源
	private void openFifteenDays(OneDayWeather dayWeather,String clickSubSource){
		// A rapid repeat click returns here, so it neither navigates nor reports.
		if (ClickUtils.isFastClick())
			return;
		// The formatted date is passed under page_select_date_key so the fifteen-day fragment,
		// hosted in FragmentContainerActivity, opens on that day. The host is started from the
		// current activity.
		String date = DateUtils.formatDate(dayWeather.getTimeMill());
		Bundle bundle = UrlParams.create()
				.putString("page_select_date_key",date)
				.build();
		FragmentContainerActivity.start(ActivityProvider.getCurrentActivity(), TabFifteenDaysFragment.class,
				bundle);
		// Reported only after navigation starts, never for a click dropped as too fast.
		reportClick(clickSubSource);
	}

	private void reportClick(String clickSubSource){
		// Event type is "click" on page "homePage"; the position is the tag that tells the two
		// cards apart.
		StatisticsService.report(new StatisticsEvent()
		.setEventType("click")
		.setPosition(clickSubSource)
		.setPage("homePage"));
	}

	private void setBackgroundImage(ImageView image, boolean today, OneDayWeather weather) {
		if (image == null || weather == null) {
			return;
		}
		int drawId = getWeatherBackgroundRes(weather, today);
		// A 0 result clears the drawable, so a previous card image does not stay behind.
		if (drawId == 0) {
			image.setImageDrawable(null);
		} else {
			image.setImageResource(drawId);
		}
	}

	// Left (today) or right (tomorrow) background for the day's weather code; 0 means no background
	private int getWeatherBackgroundRes(OneDayWeather weather, boolean today) {
		// When the condition text contains 转, the day icon is used whatever isNight says;
		// otherwise isNight picks the night or day icon. setWeatherIcon repeats this rule.
		String iconName;
		if (StringUtils.isNotEmpty(weather.getLongWholeWea()) && weather.getLongWholeWea().contains("转")) {
			iconName = weather.getDayImg();
		} else {
			iconName = weather.isNight ? weather.getNightImg() : weather.getDayImg();
		}
		// Codes map to five background pairs, left for today and right for tomorrow. For example,
		// code 28 with today true gives bg_1_left. Code 61 with today false gives bg_2_right. Any
		// unlisted code falls to bg_5, while code 0 returns 0 and shows no background.
		switch (WeatherCodeUtils.getWeatherCode(iconName)) {

			case 0:
				return 0;
			case 28:
			case 32:
			case 37:
			case 39:
			case 41:
				return today ? R.drawable.kx_home_tt_bg_1_left : R.drawable.kx_home_tt_bg_1_right;
			case 10:
			case 20:
			case 61:
				return today ? R.drawable.kx_home_tt_bg_2_left : R.drawable.kx_home_tt_bg_2_right;
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
			case 40:
			case 42:
			case 60:
			case 64:
				return today ? R.drawable.kx_home_tt_bg_3_left : R.drawable.kx_home_tt_bg_3_right;
			case 19:
			case 62:
			case 63:
			case 65:
				return today ? R.drawable.kx_home_tt_bg_4_left : R.drawable.kx_home_tt_bg_4_right;
			default:
				return today ? R.drawable.kx_home_tt_bg_5_left : R.drawable.kx_home_tt_bg_5_right;

		}
	}

	private void setWeatherCondition(TextView conditionText,OneDayWeather weather){
		if(conditionText == null || weather == null){
			return;
		}
		String condition = weather.getLongWholeWea();
		if(StringUtils.isNotEmpty(condition)){
			conditionText.setText(condition);
			// Selecting the text view lets a marquee-ellipsized label scroll. The "--" placeholder
			// is left unselected.
			conditionText.setSelected(true);
		}else{
			conditionText.setText("--");
		}
	}

	private void setWeatherTemp(TextView temperatureText,OneDayWeather weather){
		if(temperatureText == null || weather == null){
			return;
		}
		String temperature = weather.getWholeTemp();
		if(StringUtils.isNotEmpty(temperature)){
			// A non-empty value such as "25" is shown as "25°"; an empty value shows "--" with no
			// degree sign.
			temperatureText.setText(temperature + "°");
		}else{
			temperatureText.setText("--");
		}
	}

	private void setWeatherIcon(ImageView iconImg,OneDayWeather weather){
		if(iconImg == null || weather == null){
			return ;
		}
		String iconName;
		if(StringUtils.isNotEmpty(weather.getLongWholeWea()) && weather.getLongWholeWea().contains("转")){
			iconName = weather.getDayImg();
		}else{
			iconName = weather.isNight ? weather.getNightImg() : weather.getDayImg();
		}
		// The resource id is set directly, with no 0 check like the one setBackgroundImage makes.
		iconImg.setImageResource(WeatherResUtils.getWeatherIconRes(getContext(), iconName, false, false));
	}
}
