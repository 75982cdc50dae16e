/*
 * Opens a second-floor ad's URL in a web page only when the activity, the ad and its URL are all
 * present; otherwise the call does nothing.
 */
package com.zalrevio.midware.advertise;

import android.app.Activity;
import android.text.TextUtils;

import com.weatherapm.android.AppHelper;
import com.weatherapm.android.UrlParams;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;

/**
 * Opens the page an ad links to.
 */
public class AdJumpHelper {

    public static void jump(Activity activity, DTOSecondFloorAd ad) {
        if (activity != null && ad != null && !TextUtils.isEmpty(ad.getUrl())) {
            AppHelper.openWebPage(activity, UrlParams.create().putString("URL", ad.getUrl()));
        }
    }
}
