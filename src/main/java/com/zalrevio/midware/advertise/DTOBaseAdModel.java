package com.zalrevio.midware.advertise;

import com.android2345.core.framework.DTOBaseModel;

/**
 * An ad or operation from the app's server: where it shows, its title and source, how long it
 * stays, its statistics event, and what a tap opens.
 */
public abstract class DTOBaseAdModel extends DTOBaseModel {

    public abstract String getAdPosition();

    public abstract String getAdTitle();

    public abstract String getAdSource();

    public abstract int getSwitchTime();

    public abstract String getAdStatisticEvent();

    public abstract String getClickType();

    public abstract String getLink();

    public abstract String getWebTitle();
}
