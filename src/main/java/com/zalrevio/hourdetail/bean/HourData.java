package com.zalrevio.hourdetail.bean;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One hour of the older weather answer: its day (seconds since the epoch), hour, icon, temperature
 * and air quality.
 */
public class HourData implements Serializable {

    private String day;
    private String hour;
    private String icon;
    private String temp;
    private int aqi;

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getAqi() {
        return aqi;
    }

    /**
     * -1 when the day is not a number.
     */
    public int getDayOfYear() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(day) * 1000);
            return calendar.get(Calendar.DAY_OF_YEAR);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
