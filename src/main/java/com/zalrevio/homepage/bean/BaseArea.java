package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * An area as the settings and detail screens take it: its id, name and whether it is abroad.
 */
public abstract class BaseArea implements Serializable {

    public abstract String getAreaId();

    public abstract String getAreaName();

    public abstract boolean isInternational();

    public abstract boolean isTown();

    /**
     * The city's weather page on the web, for a share; the index is the day.
     */
    public String getShareAddress(int index) {
        return com.weatherapm.android.HostConfig.getBaseUrl() + "/city/" + getAreaId() + ".htm";
    }
}
