package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 限行尾号: today, tomorrow and the day after, as of the data's day.
 */
public class LimitInfo implements Serializable {

    private String limitNum;
    private String tomorrowNum;
    private String afterTomorrowNum;

    public String getLimitNum() {
        return limitNum;
    }

    public String getTomorrowNum() {
        return tomorrowNum;
    }

    public String getAfterTomorrowNum() {
        return afterTomorrowNum;
    }
}
