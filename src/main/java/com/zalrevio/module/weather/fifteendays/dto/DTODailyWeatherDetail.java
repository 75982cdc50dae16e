/*
 * Holds a day's weather detail, of which only the limit number is exposed.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 一天的天气详情
 */
public class DTODailyWeatherDetail extends DTOBaseModel {

    private String limitNum;

    public String getLimitNum() {
        return limitNum;
    }
}
