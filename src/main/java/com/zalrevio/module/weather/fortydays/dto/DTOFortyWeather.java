/*
 * Holds the 40-day trend summary text, which counts as available only when it is non-null and
 * non-empty.
 */
package com.zalrevio.module.weather.fortydays.dto;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 40日天气趋势摘要
 */
public class DTOFortyWeather extends DTOBaseModel {

    private String desc;

    @Override
    public boolean isAvailable() {
        return desc != null && !desc.isEmpty();
    }

    public String getDesc() {
        return desc;
    }
}
