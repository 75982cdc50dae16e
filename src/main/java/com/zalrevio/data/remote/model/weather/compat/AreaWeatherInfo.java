package com.zalrevio.data.remote.model.weather.compat;

import java.io.Serializable;

/**
 * 城市天气 (the older screens' shape of the weather reply)
 */
public class AreaWeatherInfo implements Serializable {

    private String cityId;
    private String cityName;
    private SkWeather sk;
    /**
     * When the data was fetched (ms); 0 when unknown.
     */
    private long dataVersion;

    public String getCityId() {
        return cityId;
    }

    public SkWeather getSk() {
        return sk;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }
}
