/*
 * Sends an ad's tracking URLs as HTTP GET requests through HttpManager. The exposure, click and
 * generic report methods ignore their other arguments and hand the list to sendTrackingUrls(),
 * which does the sending.
 */
package com.zalrevio.advertise.ifly;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalrevio.http.HttpManager;

import java.util.List;

/**
 * The ad's tracking: each of its monitor URLs is called once for an exposure, a click or a
 * download and install step.
 */
public class AdTrackingUtils {

    public static void reportExposure(Context context, List<String> urls, int dataIndex, String source, String from) {
        // The index, source and from values are not sent.
        sendTrackingUrls(context, urls);
    }

    public static void reportClick(Context context, List<String> urls, float downX, float downY, float upX, float upY) {
        // The touch coordinates are not sent.
        sendTrackingUrls(context, urls);
    }

    public static void reportTrackingUrls(Context context, List<String> urls) {
        sendTrackingUrls(context, urls);
    }

    public static void sendTrackingUrls(Context context, List<String> urls) {
        // A null list sends nothing; an empty one loops zero times.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // One request per URL, duplicates included, fired without waiting; the success
            // callback does nothing with the reply.
            HttpManager.startHttpForGet(url, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
    }
}
