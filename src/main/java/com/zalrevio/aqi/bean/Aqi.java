package com.zalrevio.aqi.bean;

import java.io.Serializable;

/**
 * Today's air quality of the weather answer.
 */
public class Aqi implements Serializable {

    private String aqi;
    private int rank;

    /**
     * 0 when it is not a number.
     */
    /**
     * The city's place in the national ranking; 0 when not given.
     */
    public int getRank() {
        return rank;
    }

    public int getAqiValue() {
        return com.weatherapm.android.NumberUtils.parseInt(aqi);
    }
}
