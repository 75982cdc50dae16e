/*
 * Groups the three parts of one day's reply: the life index items, the almanac and the weather
 * detail. Any of them stays null when the JSON leaves it out.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.List;

/**
 * 一天的生活指数、黄历与限行
 */
public class DTODailyInfo extends DTOBaseModel {

    private List<DTOLifeIndexItem> lifeIndex;
    private DTODailyCalendar calendar;
    private DTODailyWeatherDetail weatherDetail;

    public List<DTOLifeIndexItem> getLifeIndex() {
        return lifeIndex;
    }

    public DTODailyCalendar getCalendar() {
        return calendar;
    }

    public DTODailyWeatherDetail getWeatherDetail() {
        return weatherDetail;
    }
}
