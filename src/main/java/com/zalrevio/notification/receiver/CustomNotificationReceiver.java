/*
 * Receives a custom notification broadcast, reads a JSON string from the "notification" extra,
 * parses it into a push message and passes it to the dispatcher. The dispatch always happens, even
 * when no message could be read.
 */
package com.zalrevio.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galdetix.push.common.entity.MNotificationMessage;
import com.zalrevio.utils.JsonUtils;
import com.weatherapm.android.NotificationDispatcher;

/**
 * @desc 自定义通知广播
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_CUSTOM_NOTIFICATION = "com.weatherfz2345.action.custom.notification";
    public static final String EXTRA_NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Stays null when the extra is missing or empty, and the dispatcher is still called with
        // it.
        MNotificationMessage notification = null;

        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            String value = intent.getStringExtra(EXTRA_NOTIFICATION);
            if (!TextUtils.isEmpty(value)) {
                notification = JsonUtils.fromJson(value, MNotificationMessage.class);
            }
        }
        NotificationDispatcher.getInstance().dispatch(context, notification);
    }
}
