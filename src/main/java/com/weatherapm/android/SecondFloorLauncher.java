/*
 * Opens the web page for the ad's address, which is passed to AppHelper as the URL parameter.
 */
package com.weatherapm.android;

import android.app.Activity;

import com.zalrevio.data.remote.model.DTOSecondFloorAd;

/**
 * Opens the second-floor ad's page.
 */
public class SecondFloorLauncher {

    public static void launch(Activity activity, DTOSecondFloorAd ad) {
        AppHelper.openWebPage(activity, UrlParams.create().putString("URL", ad.getUrl()));
    }
}
