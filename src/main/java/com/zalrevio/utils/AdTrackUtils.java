package com.zalrevio.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalrevio.homepage.WebViewActivity;

/**
 * An ad's landing page, opened in the app's web page.
 */
public class AdTrackUtils {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("URL", url).putExtra("Data", ""));
    }
}
