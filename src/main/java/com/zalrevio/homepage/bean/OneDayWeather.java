/*
 * Holds one day's forecast as strings, split into day, night and whole-day values. The whole-day
 * weather and temperature getters build a value from the day and night parts when none was stored.
 * Days sort by their time in seconds through compareTo, and getDayOfYear and getTimeMill turn that
 * same time into a calendar day or milliseconds, while isValid lets callers drop days that lack
 * the key fields.
 */
package com.zalrevio.homepage.bean;

import android.text.TextUtils;

import com.weatherapm.android.NumberUtils;

import java.io.Serializable;
import java.util.Calendar;

public class OneDayWeather implements Serializable, Comparable {
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
    /** 时间，秒级时间戳 */
    String time;
    
	/** 白天天气 */
	String dayWea;
	
	/** 晚上天气 */
	String nightWea;
	
	/** 一整天天气 */
	String wholeWea;
	
	/** 白天气温 */
	String dayTemp;
	
	/** 夜晚气温*/
	String nightTemp;
	
	/** 一整天气温，为空时由nightTemp和dayTemp拼接*/
	String wholeTemp;
	
	/** 白天风向 */
	String dayWindDirection;
	
	/** 晚上风向  */
	String nightWindDirection;
	
	/** 一整天风向 */
	String wholeWindDirection;
	
	/** 白天风力*/
	String dayWindLevel;
	
	/** 晚上风力*/
	String nightWindLevel;

	/** 白天图片*/
	String dayImg;
	
	/** 晚上图片*/
	String nightImg;

	/** 白天天气简称*/
	String dayWeaShort;
	
	/** 晚上天气简称*/
	String nightWeaShort;
	
	/** 体感温度 */
	String feelingT;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDayWea() {
		return dayWea;
	}
	public void setDayWea(String dayWea) {
		this.dayWea = dayWea;
	}
	public String getNightWea() {
		return nightWea;
	}
	public void setNightWea(String nightWea) {
		this.nightWea = nightWea;
	}
	public String getWholeWea() {
		// A stored wholeWea wins; otherwise null comes back when the day short form is empty or
		// both short forms are equal. Example: 多云 and 小雨 give 多云转小雨, five characters, which is
		// returned, but 多云 and 雷阵雨 give six characters and null.
		if(!TextUtils.isEmpty(wholeWea)) return wholeWea;
		if(TextUtils.isEmpty(dayWeaShort)){
			return null;
		}else if(dayWeaShort.equals(nightWeaShort)){
			return null;
		}
		String weaString = dayWeaShort + "转" + nightWeaShort;
		if(weaString.length() > 5) return null;
		return weaString;
	}
	public void setWholeWea(String wholeWea) {
		this.wholeWea = wholeWea;
	}
	public String getDayTemp() {
		return dayTemp;
	}
	public void setDayTemp(String dayTemp) {
		this.dayTemp = dayTemp;
	}
	public String getNightTemp() {
		return nightTemp;
	}
	public void setNightTemp(String nightTemp) {
		this.nightTemp = nightTemp;
	}
	public String getWholeTemp() {
		// Derives only when wholeTemp is empty and both parts are present, night first: night 3
		// and day 12 give 3~12. Otherwise the stored wholeTemp is returned as is, possibly null.
		if(TextUtils.isEmpty(wholeTemp) && !TextUtils.isEmpty(dayTemp) && !TextUtils.isEmpty(nightTemp)) {
			return nightTemp + "~" + dayTemp;
		} else return wholeTemp;
	}
	public void setWholeTemp(String wholeTemp) {
		this.wholeTemp = wholeTemp;
	}
	public String getDayWindDirection() {
		return dayWindDirection;
	}
	public void setDayWindDirection(String dayWindDirection) {
		this.dayWindDirection = dayWindDirection;
	}
	public String getNightWindDirection() {
		return nightWindDirection;
	}
	public void setNightWindDirection(String nightWindDirection) {
		this.nightWindDirection = nightWindDirection;
	}
	public String getWholeWindDirection() {
		return wholeWindDirection;
	}
	public void setWholeWindDirection(String wholeWindDirection) {
		this.wholeWindDirection = wholeWindDirection;
	}
	public String getDayWindLevel() {
		return dayWindLevel;
	}
	public void setDayWindLevel(String dayWindLevel) {
		this.dayWindLevel = dayWindLevel;
	}
	public String getNightWindLevel() {
		return nightWindLevel;
	}
	public void setNightWindLevel(String nightWindLevel) {
		this.nightWindLevel = nightWindLevel;
	}
	public String getDayImg() {
		return dayImg;
	}
	public void setDayImg(String dayImg) {
		this.dayImg = dayImg;
	}
	public String getNightImg() {
		return nightImg;
	}
	public void setNightImg(String nightImg) {
		this.nightImg = nightImg;
	}
	public String getDayWeaShort() {
		return dayWeaShort;
	}
	public void setDayWeaShort(String dayWeaShort) {
		this.dayWeaShort = dayWeaShort;
	}
	public String getNightWeaShort() {
		return nightWeaShort;
	}
	public void setNightWeaShort(String nightWeaShort) {
		this.nightWeaShort = nightWeaShort;
	}
	
	public String getFeelingT() {
		return feelingT;
	}
	public void setFeelingT(String feelingT) {
		this.feelingT = feelingT;
	}

	@Override
	public int compareTo(Object another) {
		int timeOne;
		// Both times are parsed as int seconds, and if either fails 0 is returned, so such days
		// compare as equal. Only NumberFormatException is caught, so an argument of another type
		// still throws.
		try {
			timeOne = Integer.parseInt(time);
			int timeTwo = Integer.parseInt(((OneDayWeather) another).getTime());
			return timeOne - timeTwo;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 当前天属于当前年份的第几天，没拿到是-1
	 */
	public int getDayOfYear(){
		try {
			// Seconds are widened to long before multiplying by 1000, and the calendar uses the
			// device time zone, giving 1 to 366; any failure, such as a null or non-numeric time,
			// gives -1.
			long timeMills = Long.parseLong(time) * 1000;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeMills);
			return calendar.get(Calendar.DAY_OF_YEAR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 重要字段都不为空
	 * dayImg, nightImg, wholeTemp, time
     */
	public boolean isValid(){
		// Reads the wholeTemp field, not getWholeTemp, so a day with only day and night
		// temperatures is not valid.
		return !TextUtils.isEmpty(time)
				&& !TextUtils.isEmpty(dayImg)
				&& !TextUtils.isEmpty(nightImg)
				&& !TextUtils.isEmpty(wholeTemp);
	}


	public long getTimeMill(){
		// Appends three zeros to the seconds text instead of multiplying: a time of 100 becomes
		// 100000.
		return NumberUtils.parseLong(time + "000");
	}
}
