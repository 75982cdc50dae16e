package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 一天的天气
 */
public class OneDayWeather implements Serializable {

    /**
     * The day, in seconds since 1970.
     */
    private String time;
    private String wholeWea;
    private String dayTemp;
    private String nightTemp;
    private String wholeTemp;
    private String dayImg;
    private String nightImg;
    private String dayWeaShort;
    private String nightWeaShort;
    private String aqi;
    /**
     * Whether the day is shown with its night weather.
     */
    public boolean isNight;

    public String getTime() {
        return time;
    }

    public long getTimeMill() {
        try {
            return Long.parseLong(time) * 1000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getLongWholeWea() {
        return wholeWea;
    }

    /**
     * The whole day's weather: the given text, else "day转night" from differing short names when
     * that fits in five characters; null otherwise (the rule of homepage/bean/OneDayWeather).
     */
    public String getWholeWea() {
        if (wholeWea != null && !wholeWea.isEmpty()) {
            return wholeWea;
        }
        if (dayWeaShort == null || dayWeaShort.isEmpty() || dayWeaShort.equals(nightWeaShort)) {
            return null;
        }
        String both = dayWeaShort + "转" + nightWeaShort;
        return both.length() > 5 ? null : both;
    }

    public String getDayWeaShort() {
        return dayWeaShort;
    }

    public String getNightWeaShort() {
        return nightWeaShort;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    /**
     * "low~high", or the given whole-day text.
     */
    public String getWholeTemp() {
        if (wholeTemp != null && !wholeTemp.isEmpty()) {
            return wholeTemp;
        }
        if (dayTemp == null || nightTemp == null) {
            return null;
        }
        return nightTemp + "~" + dayTemp;
    }

    public String getDayImg() {
        return dayImg;
    }

    public String getNightImg() {
        return nightImg;
    }

    public String getAqi() {
        return aqi;
    }
}
