/*
 * Shows a day's temperature range as digit images in the order night sign, tens, ones, separator,
 * day sign, tens, ones and degree mark. Both constructors inflate the layout into this view and
 * bind the eight image views. setTemperature then picks large or small drawables, parses the two
 * temperatures and shows or hides each slot, and a null day or an unparseable temperature hides
 * the whole view.
 */
package com.zalrevio.hourdetail.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.homepage.utils.TempImageUtils;

/**
 * 温度区间View
 * 
 * <br>
 * 温度区间是 |正负号| 十位数 | 个位数| - |正负号| 十位数 | 个位数| ° |
 */
public class TempRangeLayout extends LinearLayout {

	private ImageView nightMinus;// 夜晚负号
	private ImageView nightTens;// 夜晚十位数
	private ImageView nightOnes;// 夜晚个位数
	private ImageView split;// 分隔符
	private ImageView dayMinus;// 白天负号
	private ImageView dayTens;// 白天十位数
	private ImageView dayOnes;// 白天个位数
	private ImageView signal;// °信号
	
	public TempRangeLayout(Context context) {
		super(context);
		initViews(context);
	}

	public TempRangeLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context){
		// Ids temperature_one to temperature_three bind to the night slots and four to six to the
		// day slots, matching the left-to-right order; swapping them would swap the two halves.
		LayoutInflater.from(context).inflate(R.layout.layout_temp_range, this);
		nightMinus = findViewById(R.id.temperature_one);
		nightTens = findViewById(R.id.temperature_two);
		nightOnes = findViewById(R.id.temperature_three);
		split = findViewById(R.id.temperature_split);
		dayMinus = findViewById(R.id.temperature_four);
		dayTens = findViewById(R.id.temperature_five);
		dayOnes = findViewById(R.id.temperature_six);
		signal = findViewById(R.id.temperature_signal);
	}

	public void setData(OneDayWeather today){
		setTemperature(today, false);
	}
	
	/**
	 * 按夜晚与白天温度设置各位数字图片，isSmallTemp为true时使用小号图片
     */
	public void setTemperature(OneDayWeather today, boolean isSmallTemp) {
		// 设置图片位图
		if (today == null) {
			// 一整天都没有,此组件全部隐藏
			setVisibility(View.GONE);
		} else {
			// This local split shadows the field of the same name, which is why the view below is
			// reached as this.split.
			int minus = R.drawable.temp_minus;
			int split = R.drawable.temp_split;
			if(isSmallTemp){
				minus = R.drawable.temp_minus_small;
				split = R.drawable.temp_split_small;
			}
			try {
				int zeroImg = R.drawable.temp_0;
				if(isSmallTemp){
					zeroImg = R.drawable.temp_0_small;
				}
				// The view is made visible before parsing; a null or non-numeric temperature makes
				// parseInt throw, and the catch hides the view again.
				this.setVisibility(View.VISIBLE);
				int nightTempInt = Integer.parseInt(today.getNightTemp());
				int dayTempInt = Integer.parseInt(today.getDayTemp());
				nightMinus.setImageResource(minus);
				nightMinus.setVisibility(nightTempInt < 0 ? View.VISIBLE : View.GONE);
				dayMinus.setImageResource(minus);
				dayMinus.setVisibility(dayTempInt < 0 ? View.VISIBLE : View.GONE);
				this.split.setImageResource(split);
				this.split.setVisibility(View.VISIBLE);
				signal.setImageResource(R.drawable.temp_signal);
				signal.setVisibility(View.VISIBLE);
				
				// Signs are already shown by the minus images, so only the magnitude of the last
				// two digits is kept: -17 gives 17, tens 1 and ones 7, while 105 gives 5.
				nightTempInt = Math.abs(nightTempInt%100);
				dayTempInt = Math.abs(dayTempInt%100);
				
				// 晚上温度
				if(nightTempInt == 0){
					// 温度为0，隐藏十位数，个位显示0
					nightTens.setVisibility(View.GONE);
					nightOnes.setVisibility(View.VISIBLE);
					nightOnes.setImageResource(zeroImg);
				}else {
					// A single digit such as 7 gives 7 / 10 = 0, so the tens slot is hidden and
					// only the ones image shows.
					if (nightTempInt / 10 > 0) {
						nightTens.setVisibility(View.VISIBLE);
						nightTens.setImageResource(TempImageUtils.getNumberRes(nightTempInt / 10, isSmallTemp));
					} else {
						// 没有十位数，隐藏
						nightTens.setVisibility(View.GONE);
					}
					nightOnes.setVisibility(View.VISIBLE);
					nightOnes.setImageResource(TempImageUtils.getNumberRes(nightTempInt % 10, isSmallTemp));
				}

				// 白天温度
				if(dayTempInt == 0){
					// 温度为0，隐藏十位数，个位显示0
					dayTens.setVisibility(View.GONE);
					dayOnes.setVisibility(View.VISIBLE);
					dayOnes.setImageResource(zeroImg);
				}else {
					if (dayTempInt / 10 > 0) {
						dayTens.setVisibility(View.VISIBLE);
						dayTens.setImageResource(TempImageUtils.getNumberRes(dayTempInt / 10, isSmallTemp));
					} else {
						// 没有十位数，隐藏
						dayTens.setVisibility(View.GONE);
					}
					dayOnes.setVisibility(View.VISIBLE);
					dayOnes.setImageResource(TempImageUtils.getNumberRes(dayTempInt % 10, isSmallTemp));
				}
			} catch (Exception e) {
				this.setVisibility(View.GONE);
			}
		}
	}
}
