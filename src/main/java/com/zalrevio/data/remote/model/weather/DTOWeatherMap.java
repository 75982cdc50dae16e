/*
 * Holds the precipitation map entry: its text, its link, and an effect type with its description.
 */
package com.zalrevio.data.remote.model.weather;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 降水地图入口
 */
public class DTOWeatherMap extends DTOBaseModel {

    private String desc;
    private String url;
    private String effectType;
    private String effectDesc;

    /**
     * Both desc and url must be non-empty. The effect fields are optional.
     */
    @Override
    public boolean isAvailable() {
        return desc != null && !desc.isEmpty() && url != null && !url.isEmpty();
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw effectType value.
     */
    public String getEffectTypeDesc() {
        return effectType;
    }

    public String getEffectDesc() {
        return effectDesc;
    }
}
