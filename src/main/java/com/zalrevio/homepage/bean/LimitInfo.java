/*
 * Serializable holder of an area's driving-restriction data, covering time, plate tail numbers for
 * three days, region and penalty, all kept as strings.
 */
package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * Each field starts null and is returned exactly as set, with no parsing or checks.
 */
public class LimitInfo implements Serializable {

	private String limitTime; // 限行时间
	private String limitNum; // 限行车牌号尾数
	private String limitRegion; // 限行区域
	private String punishment; // 违规处罚
	private String tomorrowNum; // 明天限行车牌号
	private String afterTomorrowNum; // 后天限行车牌号

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	public String getLimitRegion() {
		return limitRegion;
	}

	public void setLimitRegion(String limitRegion) {
		this.limitRegion = limitRegion;
	}

	public String getPunishment() {
		return punishment;
	}

	public void setPunishment(String punishment) {
		this.punishment = punishment;
	}

	public String getTomorrowNum() {
		return tomorrowNum;
	}

	public void setTomorrowNum(String tomorrowNum) {
		this.tomorrowNum = tomorrowNum;
	}

	public String getAfterTomorrowNum() {
		return afterTomorrowNum;
	}

	public void setAfterTomorrowNum(String afterTomorrowNum) {
		this.afterTomorrowNum = afterTomorrowNum;
	}
}
