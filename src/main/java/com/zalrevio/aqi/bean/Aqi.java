package com.zalrevio.aqi.bean;

import com.zalrevio.aqi.AqiIndex;
import com.zalrevio.homepage.bean.LifeGuide;

import java.io.Serializable;
import java.util.List;

/**
 * Today's air quality of the weather answer: the value, the city's place in the national ranking
 * of that many cities, and the health guides.
 */
public class Aqi implements Serializable, AqiIndex {

    private String aqi;
    private int rank;
    private String time;
    private int cityCount;
    private List<LifeGuide> aqiAlert;

    /**
     * The city's place in the national ranking; 0 when not given.
     */
    public int getRank() {
        return rank;
    }

    /**
     * When it was measured, in seconds.
     */
    public String getTime() {
        return time;
    }

    /**
     * 0 when it is not a number.
     */
    @Override
    public int getAqiValue() {
        return com.weatherapm.android.NumberUtils.parseInt(aqi);
    }

    @Override
    public int getCityCount() {
        return cityCount;
    }

    @Override
    public List<LifeGuide> getAqiAlert() {
        return aqiAlert;
    }
}
