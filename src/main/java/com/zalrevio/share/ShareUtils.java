package com.zalrevio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrevio.homepage.common.callback.ShareCallback;

/**
 * Shares a web page: Android's share chooser is the platform picker here.
 */
public class ShareUtils {

    public static final String CHANNEL_SYSTEM = "system";

    public static void share(Activity activity, ShareCallback callback) {
        callback.onShare(CHANNEL_SYSTEM);
    }

    public static void shareWebPage(Context context, String title, String url, String channel) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
