/*
 * Turns a pushed message into a system notification. On Android 8 and later it first creates the
 * push channel. It then builds an intent to the web page for the message's URL, or to the app's
 * launch screen when there is no URL. Finally it posts the notification under the message id.
 */
package com.weatherapm.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.galdetix.push.common.entity.MNotificationMessage;
import com.zalrevio.R;

/**
 * Shows a pushed message as a notification; a tap opens its page, or the app.
 */
public class NotificationDispatcher {

    private static final String CHANNEL_PUSH = "push";
    private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();

    public static NotificationDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A message without a title shows nothing.
     */
    public void dispatch(Context context, MNotificationMessage message) {
        if (message == null || TextUtils.isEmpty(message.title)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this can run on every
            // dispatch.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_PUSH,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open;
        if (TextUtils.isEmpty(message.url)) {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // The web activity is named by its class string and gets the address under the extra
            // key URL.
            open = new Intent().setClassName(context, "com.zalrevio.homepage.WebViewActivity").putExtra("URL", message.url);
        }
        // The message id is both the PendingIntent request code and the notification id. A new
        // message with the same id replaces the earlier notification and its tap target. The
        // new-task flag lets the page start from a context that is not an activity.
        Notification notification = new Notification.Builder(context, CHANNEL_PUSH)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, message.id,
                        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(message.id, notification);
    }
}
