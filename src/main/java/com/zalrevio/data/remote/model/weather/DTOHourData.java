/*
 * Holds one entry of the hourly forecast. Its display fields are compared by value in equals and
 * hashCode.
 */
package com.zalrevio.data.remote.model.weather;

import java.io.Serializable;

/**
 * 逐小时天气; type "sunrise" or "sunset" marks those moments instead of an hour.
 */
public class DTOHourData implements Serializable {

    public String timeText;
    public String type;
    public boolean isNight;
    private String icon;
    private String temp;
    private String windDirection;
    private String windLevel;
    private String aqi;

    public String getIcon() {
        return icon;
    }

    public String getTemp() {
        return temp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public String getAqi() {
        return aqi;
    }

    /**
     * Equality covers time text, type, night flag, icon, temperature and AQI but not the two wind
     * fields, so hours that differ only in wind compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DTOHourData)) {
            return false;
        }
        DTOHourData other = (DTOHourData) o;
        return java.util.Objects.equals(timeText, other.timeText) && java.util.Objects.equals(type, other.type)
                && isNight == other.isNight && java.util.Objects.equals(icon, other.icon)
                && java.util.Objects.equals(temp, other.temp) && java.util.Objects.equals(aqi, other.aqi);
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal objects always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(timeText, type, icon, temp);
    }
}
