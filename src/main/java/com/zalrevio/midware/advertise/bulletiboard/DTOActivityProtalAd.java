package com.zalrevio.midware.advertise.bulletiboard;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;

/**
 * The bulletin board's animated ad: its Lottie address, the page a tap opens and the name its
 * events are tracked under.
 */
public class DTOActivityProtalAd extends DTOBaseModel {

    private String lottie;
    private String url;
    private String eventName;

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(lottie) || !TextUtils.isEmpty(url);
    }

    public String getLottie() {
        return lottie;
    }

    public String getUrl() {
        return url;
    }

    public String getEventName() {
        return eventName;
    }
}
