/*
 * Builds a shareable AQI card for one area. createIntent checks that the needed AQI data exists;
 * onCreate reloads the area's weather from WeatherInfoCache, picks the Chinese or US AQI and fills
 * the views in a fixed order. setOutData must come after setTipText and setDate, because it copies
 * their finished text into the outer share view. Type 6 selects US values. Types 7 and 8 switch
 * the tip to a ranking message and read the US flag, rank and city count from extras.
 * ShareBottomView gets the data and the outer view as its share target, and its cancel callback
 * closes the screen.
 */
package com.zalrevio.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.aqi.AqiGuideAdapter;
import com.zalrevio.aqi.AqiIndex;
import com.weatherapm.android.AqiUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.LifeGuide;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.view.CustomGridView;
import com.zalrevio.view.PanelView;
import com.zalrevio.view.ShareAqiOutView;
import com.zalrevio.view.ShareBottomView;

import java.util.List;

/**
 * AQI分享界面
 */

public class ShareAqiActivity extends BaseActivity{

	private BaseArea area;//当前区域
	
	private View rootView;//根布局
	private View headerItemView;//区域布局
	private View headerMiddleView;//区域布局色块
	private ShareAqiOutView shareOutView;//外部框
	private PanelView panelView;//AQI表盘
	private TextView tipView;//tip
	private CustomGridView guideGridView;//指引
	private TextView cityView;//城市
	private TextView dateView;//日期
	private ShareBottomView shareBottomView;//底部view
	private LinearLayout headerItemLayout;//区域色块
	
	private int aqiValue;//AQI值
	
	private AqiIndex aqiInfo;//AQI对象
	private AreaWeatherInfo weatherInfo;//天气对象
	private OneDayWeather todayWeather;//当天天气对象
	private int shareType;//分享类型
	private boolean usaMode;//美国标准
	private boolean isRankShare;//是否为排名分享
	private int rank;//排名
	private int cityCount;//城市数量
	
	/**
	 * 创建对应的Intent对象
	 * @param shareType 6 美国标准
	 */
	public static Intent createIntent(Context context,AreaWeatherInfo weatherInfo,BaseArea area,int shareType){
		Intent intent = null;
		if (weatherInfo != null && area != null) {
			boolean usaMode = shareType == 6;
			boolean go = (usaMode ? weatherInfo.getUsaAqi() != null : weatherInfo.getAqi() != null);
			if (go) {
				intent = new Intent();
				intent.setClass(context, ShareAqiActivity.class);
				intent.putExtra("area", area);
				intent.putExtra("share_type", shareType);
			}
		}
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_aqi);
		initViews();
		Intent intent = getIntent();
		area = (BaseArea) intent.getSerializableExtra("area");
		weatherInfo = WeatherInfoCache.getInstance().getWeatherInfo(this, area);
		shareType = intent.getIntExtra("share_type", 0);
		if (shareType == 7 || shareType == 8) {//最优最差排名分享
			isRankShare = true;
		}
		if (isRankShare) {
			usaMode = intent.getBooleanExtra("usa_rank", false);
			rank = intent.getIntExtra("rank", 0);
			cityCount = intent.getIntExtra("city_count", 0);
		}else{
			usaMode = shareType == 6;
		}
		if (weatherInfo != null) {
			todayWeather = weatherInfo.getToday();
			// For rank shares the standard comes from the "usa_rank" extra instead of the share
			// type.
			aqiInfo = (AqiIndex) (usaMode ? weatherInfo.getUsaAqi() : weatherInfo.getAqi());
		}
		// If today's weather or the AQI object is missing, no setter runs and the layout keeps its
		// defaults.
		if (todayWeather != null && aqiInfo != null) {
			// US mode shows the object's own value. Chinese mode takes the current value that
			// AqiUtils derives from the whole weather info.
			aqiValue = usaMode ? aqiInfo.getAqiValue() : AqiUtils.getCurrentAqiValue(weatherInfo);
			applyBackground();
			setAqiText();//设置AQI值
			setTipText();//设置tip
			setGuide();//设置指引
			setCity();//设置城市
			setDate();//设置日期
			setBottom();
			setOutData();
		}
	}
	
	private void initViews(){
		rootView = findViewById(R.id.root_share_aqi);
		headerItemView = findViewById(R.id.rl_share_aqi_header_item);
		headerMiddleView = findViewById(R.id.view_share_aqi_header_item_middle);
		shareOutView = (ShareAqiOutView) findViewById(R.id.view_sa_out_target);
		panelView = (PanelView) findViewById(R.id.pv_share_aqi);
		tipView = (TextView) findViewById(R.id.tv_share_aqi_tip);
		guideGridView = (CustomGridView) findViewById(R.id.gv_share_aqi_guide);
		cityView = (TextView) findViewById(R.id.tv_share_aqi_city);
		dateView = (TextView) findViewById(R.id.tv_share_aqi_date);
		headerItemLayout = (LinearLayout) findViewById(R.id.view_share_aqi_header_item);
		shareBottomView = (ShareBottomView) findViewById(R.id.sbv_aqi);
	}
	
	/**
	 * 应用背景
	 */
	private void applyBackground(){
		// All four backgrounds are chosen from aqiValue, so the colour scheme follows the AQI
		// shown in the panel.
		rootView.setBackgroundResource(AqiUtils.getRootBgRes(aqiValue));
		headerItemView.setBackgroundResource(AqiUtils.getRootBgRes(aqiValue));
		headerMiddleView.setBackgroundResource(AqiUtils.getMiddleBgRes(aqiValue));
		headerItemLayout.setBackgroundResource(AqiUtils.getHeaderBgRes(aqiValue));
	}
	
	/**
	 * 设置AQI文本
	 */
	private void setAqiText(){
		if (usaMode) {
			panelView.setAqiCountry("美国参考值");
		}else{
			panelView.setAqiCountry("中国发布值");
		}
		panelView.setAqiNumText(aqiValue);
	}
	
	/**
	 * 设置小贴士
	 */
	private void setTipText(){
		if (isRankShare) {//处理排名需求
			// maxRank is the AQI object's city count when the extra count exceeds 1, otherwise the
			// fixed 488. A rank outside 1..maxRank falls through to the normal AQI tip.
			int maxRank = cityCount > 1 ? aqiInfo.getCityCount() : 488; 
			if (rank > 0 && rank <= maxRank) {
				String cityName = weatherInfo.getCityName();
				// A name over four characters is first shortened by HomeDataUtils, then cut to its
				// first four characters if still too long.
				if (!TextUtils.isEmpty(cityName) && cityName.length() > 4) {
					cityName = HomeDataUtils.getShortCityName(cityName);
				}
				if (!TextUtils.isEmpty(cityName) && cityName.length() > 4) {
					cityName = cityName.substring(0, 4);
				}
				// Integer percent of cities beaten. With maxRank 100, rank 1 gives 99*100/99 = 100
				// and rank 100 gives 0; a negative result is clamped to zero.
				int beatPercent = ((maxRank - rank) * 100) / (maxRank - 1);
				if (beatPercent < 0) {
					beatPercent = 0;
				}
				String type = shareType == 7 ? "最优榜" : "最差榜";
				String tip = cityName + "击败全国" + beatPercent + "%的城市"
						+ (DisplayUtils.getScreenWidth(context) == 480 ? "," : "，") + type + "排名第" + rank;
				tipView.setText(tip);
				// On 320-wide screens the tip is set but hidden. INVISIBLE keeps its space in the
				// layout, and setOutData still copies the text.
				if (DisplayUtils.getScreenWidth(context) == 320) {
					tipView.setVisibility(View.INVISIBLE);
				}
				return;
			}
		}
		// Default tip, also reached by a rank share whose rank is out of range.
		AqiUtils.setAqiTip(this, null, tipView, String.valueOf(aqiValue), false);
	}
	
	/**
	 * 设置指引
	 */
	private void setGuide(){
		AqiGuideAdapter adapter = new AqiGuideAdapter(this);
		List<LifeGuide> datasList = aqiInfo.getAqiAlert();
		// With no alert entries the grid gets no adapter and stays empty.
		if (datasList == null || datasList.size() == 0) {
			return;
		}
		adapter.setData(datasList, String.valueOf(aqiValue));
		guideGridView.setAdapter(adapter);
	}
	
	/**
	 * 设置城市显示
	 */
	private void setCity(){
		cityView.setText(weatherInfo.getCityName());
	}
	
	/**
	 * 设置日期
	 */
	private void setDate(){
		// Each part is appended only when non-empty, so a missing week or lunar text leaves no
		// stray space or brackets.
		StringBuilder sb = new StringBuilder();
		String date = DateUtils.formatDate(todayWeather, "M月d日");
		if (!TextUtils.isEmpty(date)) {
			sb.append(date);
		}
		String week = DateUtils.getWeekText(context, todayWeather);
		if (!TextUtils.isEmpty(week)) {
			sb.append(" ").append(week);
		}
		String lunar = DateUtils.getLunarText(context, todayWeather);
		if (!TextUtils.isEmpty(lunar)) {
			sb.append("（").append(lunar).append("）");
		}
		dateView.setText(sb.toString());
	}
	
	/**
	 * 设置底部View
	 */
	private void setBottom(){
		shareBottomView.setWeatherInfo(weatherInfo);
		shareBottomView.setArea(area);
		shareBottomView.setShareType(shareType);
		shareBottomView.setTargetShareView(shareOutView);
		shareBottomView.setOnCancelListener(new ShareBottomView.OnCancelListener() {
			
			@Override
			public void onCancel() {
				finish();
			}
		});
	}
	
	/**
	 * 设置外框分享数据
	 */
	private void setOutData(){
		shareOutView.setData(weatherInfo,usaMode,tipView.getText().toString(),dateView.getText().toString());
	}
	
	@Override
	public void finish() {
		// The exit animation is set right after super.finish, so closing uses share_hide.
		super.finish();
		//分享界面动画
		overridePendingTransition(0, R.anim.share_hide);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish so the custom exit animation also applies.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
