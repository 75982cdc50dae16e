/*
 * Holds one day's almanac texts as read from JSON; the calendar counts as available only when it
 * has a lunar date.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 一天的黄历
 */
public class DTODailyCalendar extends DTOBaseModel {

    private String solarTerm;
    private String festival;
    private String solar;
    private String lunar;
    private String suit;
    private String avoid;

    /**
     * A null or empty lunar string marks the whole calendar unavailable, even if the other fields
     * are filled.
     */
    @Override
    public boolean isAvailable() {
        return lunar != null && !lunar.isEmpty();
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getFestival() {
        return festival;
    }

    public String getSolar() {
        return solar;
    }

    public String getLunar() {
        return lunar;
    }

    public String getSuit() {
        return suit;
    }

    public String getAvoid() {
        return avoid;
    }
}
