/*
 * Opens a given address in the app's web screen, which is named by a class string and receives the
 * address under the "URL" extra.
 */
package com.zalrevio.video.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 气象视频: played in the app's web screen (homepage/WebViewActivity).
 */
public class WeatherVideoActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent().setClassName(context, "com.zalrevio.homepage.WebViewActivity").putExtra("URL", url);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // needed for the start to go through.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
