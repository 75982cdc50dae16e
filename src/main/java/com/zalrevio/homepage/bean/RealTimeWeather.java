/*
 * Carries the current conditions as strings, UV and humidity text for the next days, and Pressure,
 * SunTime and RainLevel objects, through plain getters and setters with no parsing, defaults or
 * checks. It is Serializable without a declared serialVersionUID, so the runtime derives one from
 * the class shape, and adding, removing or retyping a field breaks reading instances serialized
 * before.
 */
package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * 实时天气信息bean类
 */
public class RealTimeWeather implements Serializable {

	String sk_temp;// 实时温度
	String sk_time;// 实时时间
	String sk_date;// 日期

	String windDirection;// 风向
	String windPower;// 风力
	String humidity;// 湿度

	String sk_ATM;

	String uvDescToday;// 今天紫外线描述
	String uvDescTomorrow;// 明天
	String uvDescAfterTomorrow;// 后天

	String humidity_48hours;//明天湿度
	String humidity_72hours;//后天湿度

	/**
	 * Serializing this object also serializes these three non-null objects, so their classes must
	 * be Serializable or writing fails with NotSerializableException.
	 */
	Pressure pressure;
	SunTime sunTime;
	RainLevel rainProbability;//降水概率

	/**
	 * Every accessor below is a plain read or write; unset fields stay null and callers must
	 * handle that.
	 */
	public String getHumidity_72hours() {
		return humidity_72hours;
	}

	public void setHumidity_72hours(String humidity_72hours) {
		this.humidity_72hours = humidity_72hours;
	}

	public String getUvDescAfterTomorrow() {
		return uvDescAfterTomorrow;
	}

	public void setUvDescAfterTomorrow(String uvDescAfterTomorrow) {
		this.uvDescAfterTomorrow = uvDescAfterTomorrow;
	}

	public String getHumidity_48hours() {
		return humidity_48hours;
	}

	public void setHumidity_48hours(String humidity_48hours) {
		this.humidity_48hours = humidity_48hours;
	}

	public String getSk_temp() {
		return sk_temp;
	}

	public void setSk_temp(String sk_temp) {
		this.sk_temp = sk_temp;
	}

	public String getSk_time() {
		return sk_time;
	}

	public void setSk_time(String sk_time) {
		this.sk_time = sk_time;
	}

	public String getSk_date() {
		return sk_date;
	}

	public void setSk_date(String sk_date) {
		this.sk_date = sk_date;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWindPower() {
		return windPower;
	}

	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public SunTime getSunTime() {
		return sunTime;
	}

	public void setSunTime(SunTime sunTime) {
		this.sunTime = sunTime;
	}

	public String getSk_ATM() {
		return sk_ATM;
	}

	public void setSk_ATM(String sk_ATM) {
		this.sk_ATM = sk_ATM;
	}

	public RainLevel getRainProbability() {
		return rainProbability;
	}

	public void setRainProbability(RainLevel rainProbability) {
		this.rainProbability = rainProbability;
	}

	public String getUvDescToday() {
		return uvDescToday;
	}

	public void setUvDescToday(String uvDescToday) {
		this.uvDescToday = uvDescToday;
	}

	public String getUvDescTomorrow() {
		return uvDescTomorrow;
	}

	public void setUvDescTomorrow(String uvDescTomorrow) {
		this.uvDescTomorrow = uvDescTomorrow;
	}

	public Pressure getPressure() {
		return pressure;
	}

	public void setPressure(Pressure pressure) {
		this.pressure = pressure;
	}
}
