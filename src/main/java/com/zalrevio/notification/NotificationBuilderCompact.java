/*
 * Wraps a NotificationCompat.Builder bound to the resident channel. Each setter passes straight
 * through and returns this for chaining, except setSmallIconV21, which only stores the icon until
 * build. The constructor registers the channel on Android O and later before the builder is made,
 * so the channel exists for any notification built here. build applies the stored icon, builds the
 * notification, then fills in a missing content view on N and later.
 */
package com.zalrevio.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalrevio.R;

/**
 * Builds the app's weather notifications on the resident channel: the small icon is the
 * monochrome one with an accent colour from Lollipop on, and the content view is always there.
 */
public class NotificationBuilderCompact {

    /**
     * Channel id used both to register the channel and to create the builder, so the two always
     * agree.
     */
    public static final String CHANNEL_RESIDENT = "resident";

    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Zero means unset, and build then keeps whatever setSmallIcon gave.
     */
    private int smallIconV21;

    public NotificationBuilderCompact(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. A null manager skips registration, but the builder is
        // still created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_RESIDENT,
                    context.getString(R.string.resident_channel), NotificationManager.IMPORTANCE_LOW));
        }
        this.context = context;
        builder = new NotificationCompat.Builder(context, CHANNEL_RESIDENT);
    }

    public NotificationBuilderCompact setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilderCompact setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilderCompact setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilderCompact setSmallIconV21(int icon) {
        smallIconV21 = icon;
        return this;
    }

    public NotificationBuilderCompact setAccentColor(int color) {
        builder.setColor(color);
        return this;
    }

    public NotificationBuilderCompact setContent(RemoteViews views) {
        builder.setCustomContentView(views);
        return this;
    }

    public NotificationBuilderCompact setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationBuilderCompact setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public Notification build() {
        // The icon is applied here rather than in the setter, so call order does not matter. On
        // API 21 and later with a non-zero value, it replaces the icon from setSmallIcon.
        if (smallIconV21 != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(smallIconV21);
        }
        Notification notification = builder.build();
        // Runs only when the built notification has no content view, so a content view that is
        // already present is not replaced.
        if (notification.contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the system draws its template late; the app's views read its colours.
            notification.contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
        }
        return notification;
    }
}
