package com.zalrevio.aqi.bean;

import java.io.Serializable;

/**
 * Today's air quality of the weather answer.
 */
public class Aqi implements Serializable {

    private String aqi;

    /**
     * 0 when it is not a number.
     */
    public int getAqiValue() {
        return com.weatherapm.android.NumberUtils.parseInt(aqi);
    }
}
