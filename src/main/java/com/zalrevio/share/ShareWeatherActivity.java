/*
 * Renders a one-day weather share card for an area and hands it to ShareBottomView. onCreate maps
 * the share type to a day index of 0, 1 or 2, loads that day from the cached weather and fills the
 * views in a fixed order. setVerse reads the weather text written by setWeather. setOutData copies
 * the temperature, remind, date and verse text into the outer share view, so it runs last. The
 * remind line comes from the chosen warning, then a living remind passed in, then a computed tip,
 * in that order of priority.
 */
package com.zalrevio.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.tips.WeatherTipUtils;
import com.weatherapm.android.AqiUtils;
import com.zalrevio.bgAnim.manager.BgAnimManager;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.view.ShareBottomView;
import com.zalrevio.view.ShareWeatherOutView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 天气分享界面
 */

public class ShareWeatherActivity extends BaseActivity{

	private BaseArea area;//区域
	
	private View rootView;//根布局
	private View bgView;//最外层背景
	private View headerItemView;//背景色块布局
	private ImageView bgImageView;//插画
	private ImageView weatherIconView;//天气图标
	private TextView weatherTextView;//天气
	private TextView tempTextView;//气温
	private TextView aqiTextView;//AQI
	private TextView cityTextView;//城市
	private TextView dateTextView;//日期
	private TextView remindTextView;//提醒
	private TextView verseTextView;//文案
	private ShareBottomView shareBottomView;//底部
	private ShareWeatherOutView shareOutView;//外部框
	
	private AreaWeatherInfo weatherInfo;//天气对象
	private OneDayWeather dayWeather;//分享为哪一天的天气
	private int dayIndex;//天数
	private int shareType;//分享类型
	private String livingLevel;
	private String livingRemind;
	private String livingName;
	private int warningIndex = -1;
	
	/**
	 * Whole weather texts longer than this many characters are replaced by the shorter day or
	 * night text.
	 */
	int shortWeatherLimit = 5;//天气短文本限制
	
	/**
	 * 创建分享页面需要的intent对象
	 */
	public static Intent createIntent(Context context,AreaWeatherInfo weatherInfo,BaseArea locationInfo,int shareType){
		// Returns null when weather or area is missing. The weather itself is not put in the
		// intent; it is looked up again from the cache on create.
		Intent intent = null;
		if (weatherInfo != null && locationInfo != null) {
			intent = new Intent();
			intent.setClass(context, ShareWeatherActivity.class);
			intent.putExtra("area", locationInfo);
			intent.putExtra("share_type", shareType);
		}
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_weather);
		initViews();
		Intent intent = getIntent();
		area = (BaseArea) intent.getSerializableExtra("area");
		weatherInfo = WeatherInfoCache.getInstance().getWeatherInfo(this, area);
		shareType = intent.getIntExtra("share_type", 0);
		// Type 2 takes the day from the "position" extra, types 4 and 9 mean 1 and 2, and type 3
		// or any other type means today.
		if (shareType == 2) {
			dayIndex = intent.getIntExtra("position", 0);
		}else if (shareType == 3) {
			dayIndex = 0;
		}else if (shareType == 4) {
			dayIndex = 1;
		}else if (shareType == 9) {
			dayIndex = 2;
		}else{
			dayIndex = 0;
		}
		livingLevel = intent.getStringExtra("living_level");
		livingRemind = intent.getStringExtra("living_remind");
		// The warning index and living name use ShareLongActivity's keys; -1 means no warning.
		warningIndex = intent.getIntExtra(ShareLongActivity.EXTRA_WARNING_INDEX, -1);
		livingName = intent.getStringExtra(ShareLongActivity.EXTRA_LIVING_NAME);
		if (weatherInfo != null) {
			// Only indexes 0 to 2 select a day. A position extra outside that range leaves
			// dayWeather null, and then no view is filled.
			if (dayIndex == 0) {//分享今天
				dayWeather = weatherInfo.getToday();
			}else if (dayIndex == 1) {//分享明天
				dayWeather = weatherInfo.getTomorrow();
			}else if (dayIndex == 2) {//分享后天
				dayWeather = weatherInfo.getAfterTomorrow();
			}
		}
		if (dayWeather != null) {
			setBackgrounds();
			setWeather();
			setTemp();
			setAqi();
			setCity();
			setDate();
			setRemind();//设置提示
			setVerse();//设置文案
			setBottom();
			setOutData();
		}
	}
	
	private void initViews(){
		rootView = findViewById(R.id.view_root_share_weather);
		bgView = findViewById(R.id.view_sw_bg_img);
		shareOutView = (ShareWeatherOutView) findViewById(R.id.view_sw_out);
		headerItemView = findViewById(R.id.view_share_weather_header_item);
		bgImageView = (ImageView) findViewById(R.id.view_share_weather_item_bg_img);
		weatherIconView = (ImageView) findViewById(R.id.iv_weather_share);
		weatherTextView = (TextView) findViewById(R.id.tv_weather_share);
		tempTextView = (TextView) findViewById(R.id.tv_temp_range_share);
		aqiTextView = (TextView) findViewById(R.id.tv_aqi_share);
		cityTextView = (TextView) findViewById(R.id.tv_city_share);
		dateTextView = (TextView) findViewById(R.id.tv_date_share);
		remindTextView = (TextView) findViewById(R.id.tv_remind_share);
		verseTextView = (TextView) findViewById(R.id.tv_share_weather_verse);
		shareBottomView = (ShareBottomView) findViewById(R.id.sbv_weather);
	}
	
	private void setOutData(){
		shareOutView.setData(weatherInfo, tempTextView.getText().toString(), dayIndex, remindTextView.getText().toString(),dateTextView.getText().toString(),verseTextView.getText().toString());
	}
	
	private void setBackgrounds(){
		// Every resource lookup takes the same flag: false for today and true for later days.
		if (dayIndex == 0) {//今天
			rootView.setBackgroundResource(BgAnimManager.getInstance().getWeatherBgRes(dayWeather, false));
			bgView.setBackgroundResource(ShareUtils.getBgImageRes(dayWeather, false));
			headerItemView.setBackgroundResource(ShareUtils.getHeaderBgRes(dayWeather, false));
			bgImageView.setImageResource(ShareUtils.getBgImageRes(dayWeather, false));
		}else{
			rootView.setBackgroundResource(BgAnimManager.getInstance().getWeatherBgRes(dayWeather, true));
			bgView.setBackgroundResource(ShareUtils.getBgImageRes(dayWeather, true));
			headerItemView.setBackgroundResource(ShareUtils.getHeaderBgRes(dayWeather, true));
			bgImageView.setImageResource(ShareUtils.getBgImageRes(dayWeather, true));
		}
	}
	
	/**
	 * 设置天气
	 */
	private void setWeather(){
		String weather = dayWeather.getWholeWea();
		String img = null;
		// The night text and icon are used only when it is not daytime and the weather's date flag
		// is non-zero; otherwise the day ones are shown.
		if (!DateUtils.isDaytime() && weatherInfo.getDateFlag() != 0) {
			// A text is kept if it is non-empty and at most five characters long. An empty or
			// seven-character text falls back to the short night or day text.
			weather = TextUtils.isEmpty(weather) || weather.length() > shortWeatherLimit ? dayWeather.getNightWeaShort() : weather;
			img = dayWeather.getNightImg();
		}else{
			weather = TextUtils.isEmpty(weather) || weather.length() > shortWeatherLimit ? dayWeather.getDayWeaShort() : weather;
			img = dayWeather.getDayImg();
		}
		weatherTextView.setText(weather);
		setWeatherIcon(img);
	}
	
	private int getDrawableId(String drawable) {
		return getResources().getIdentifier(drawable, "drawable",
				getPackageName());
	}
	
	private void setWeatherIcon(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl)) {
			// A result of 0 means no matching icon, and the layout's image is kept.
			int drawId = HomeDataUtils.getWeatherIconRes(context, imgUrl);
			if (drawId != 0) {
				weatherIconView.setImageResource(drawId);
			}
		}
	}

	/**
	 * 设置气温
	 */
	private void setTemp(){
		StringBuilder sb = new StringBuilder();
		// Night temperature first, then day. For example, night 12 and day 20 give "12~20".
		sb.append(dayWeather.getNightTemp()).append("~").append(dayWeather.getDayTemp());
		tempTextView.setText(sb.toString());
	}
	
	/**
	 * 设置AQI
	 */
	private void setAqi(){
		int aqiValue = AqiUtils.getDayAqiValue(weatherInfo, dayIndex);
		// A non-positive AQI for the day hides the label instead of showing zero.
		if (aqiValue <= 0) {
			aqiTextView.setVisibility(View.GONE);
		}else{
			aqiTextView.setVisibility(View.VISIBLE);
			CharSequence aqiText = AqiUtils.getAqiText(aqiValue);
			aqiTextView.setText(aqiText);
			Drawable drawable = AqiUtils.getAqiDrawable(this, aqiValue);
			// Unlike setCompoundDrawablesWithIntrinsicBounds, this call uses the drawable's
			// existing bounds, so the icon shows only if its bounds are already set.
			aqiTextView.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	/**
	 * 设置文案
	 */
	private void setVerse(){
		int width = DisplayUtils.getScreenWidth(context);
		// Verses are shown only on screens at least 720 wide. Narrower screens skip the lookup,
		// the view keeps its layout state, and setOutData copies whatever text it holds.
		if (width >= 720) {
			verseTextView.setVisibility(View.VISIBLE);
			List<DTOShareVerse> verseList = HomeDataUtils.getShareVerses();
			if (verseList == null || verseList.size() == 0) {
				return;
			}
			// The verse is matched against the displayed weather text, which is why this runs
			// after setWeather.
			String verse = ShareUtils.getVerse(verseList, weatherTextView.getText().toString());
			verseTextView.setText(verse);
		}
	}
	
	/**
	 * 设置城市
	 */
	private void setCity(){
		cityTextView.setText(weatherInfo.getCityName());
	}
	
	/**
	 * 设置日期
	 */
	private void setDate(){
		StringBuilder sb = new StringBuilder();
		String date = DateUtils.formatDate(dayWeather, "M月d日");
		if (!TextUtils.isEmpty(date)) {
			sb.append(date);
		}
		String week = DateUtils.getWeekText(context, dayWeather);
		if (!TextUtils.isEmpty(week)) {
			sb.append(" ").append(week);
		}
		String lunar = DateUtils.getLunarText(context, dayWeather);
		if (!TextUtils.isEmpty(lunar)) {
			sb.append("（").append(lunar).append("）");
		}
		dateTextView.setText(sb.toString());
	}
	
	/**
	 * 设置提醒
	 */
	private void setRemind(){
		// A warning index in range takes priority over any living remind. An out-of-range index
		// leaves the remind text untouched.
		if (warningIndex >= 0) {
			ArrayList<Waring> warningList = weatherInfo.getAlertMultiterm();
			if (warningList != null && warningList.size() > warningIndex) {
				Waring warning = warningList.get(warningIndex);
				String desc = warning.getDesc();
				// Finds the first character, then non-digit, followed by an ASCII or full-width
				// colon or comma. The text before that punctuation gets a full stop, so "X发布预警：详情"
				// becomes "X发布预警。". A separator right after a digit, as in 10:30, does not match
				// there. With no match the warning title is shown.
				Pattern p = Pattern.compile(".[^0-9][:：,，]");
				Matcher m = p.matcher(desc);
				if (m.find()) {
					setRemindText(desc.substring(0,m.end() - 1) + "。");
				}else{
					setRemindText(warning.getTitle());
				}
			}
		}else{
			String remindStr = livingRemind;
			// A non-null living remind is used as given, even when empty; in that case
			// setRemindText sets nothing. Only a null one leads to the computed tip.
			if (remindStr != null) {
				setRemindText(remindStr);
			}else{
				remindStr = WeatherTipUtils.getRemindText(context, weatherInfo, area, dayIndex);
				if (TextUtils.isEmpty(remindStr)) {
					remindTextView.setVisibility(View.GONE);
				}else{
					setRemindText(remindStr);
				}
			}
		}
	}
	
	/**
	 * 设文本
	 * @param remindStr
	 */
	private void setRemindText(String remindStr){
		if (!TextUtils.isEmpty(remindStr)) {
			// The full-width space U+3000 is turned into an ASCII space first, because trim strips
			// only characters up to U+0020.
			remindStr = remindStr.replace('　', ' ');
			remindTextView.setText(remindStr.trim());
		}
	}
	
	/**
	 * 处理底部View
	 */
	private void setBottom(){
		shareBottomView.setWeatherInfo(weatherInfo);
		shareBottomView.setArea(area);
		shareBottomView.setShareType(shareType);
		shareBottomView.setTargetShareView(shareOutView);
		shareBottomView.setLivingLevel(livingLevel);
		shareBottomView.setLivingIndexName(livingName);
		shareBottomView.setWarningIndex(warningIndex);
		// The bottom view receives the day index as its position, and its cancel callback closes
		// the screen.
		shareBottomView.setPosition(dayIndex);
		shareBottomView.setOnCancelListener(new ShareBottomView.OnCancelListener() {
			
			@Override
			public void onCancel() {
				finish();
			}
		});
	}
	
	@Override
	public void finish() {
		// Sets the same share_hide exit animation right after super.finish.
		super.finish();
		//分享界面动画
		overridePendingTransition(0, R.anim.share_hide);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish so the exit animation plays.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
