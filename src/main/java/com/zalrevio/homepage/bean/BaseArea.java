package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * An area as the settings and detail screens take it: its id, name and whether it is abroad.
 */
public abstract class BaseArea implements Serializable {

    public abstract String getAreaId();

    public abstract String getAreaName();

    public abstract boolean isInternational();
}
