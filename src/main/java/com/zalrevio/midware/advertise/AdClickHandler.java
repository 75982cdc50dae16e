/*
 * Opens an operations ad's URL as a web page; a null or empty URL makes the tap do nothing.
 */
package com.zalrevio.midware.advertise;

import android.content.Context;
import android.text.TextUtils;

import com.weatherapm.android.AppHelper;
import com.weatherapm.android.UrlParams;
import com.zalrevio.midware.advertise.bulletiboard.DTOActivityProtalAd;

/**
 * Opens the page an operations ad links to.
 */
public class AdClickHandler {

    public static void handleClick(Context context, DTOActivityProtalAd ad) {
        // The ad itself must not be null, since its URL is read without a check.
        if (!TextUtils.isEmpty(ad.getUrl())) {
            AppHelper.openWebPage(context, UrlParams.create().putString("URL", ad.getUrl()));
        }
    }
}
