package com.zalrevio.aqi.bean;

import java.io.Serializable;

/**
 * Tomorrow's air quality of the weather answer.
 */
public class AqiTomorrow implements Serializable {

    private int aqiValue;

    public int getAqiValue() {
        return aqiValue;
    }
}
