/*
 * Sends the custom-notification broadcast to the app's own package with a JSON payload, then
 * checks what the shadow of NotificationManager holds. broadcast idles the main looper so the
 * receiver has run before any assertion. A well-formed payload must post a notification under its
 * own id, and a truncated one must post none.
 */
package com.zalrevio.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zalrevio.notification.receiver.CustomNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push's custom notification broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomNotificationTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void broadcast(String json) {
        // setPackage limits delivery to this app's receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CustomNotificationReceiver.ACTION_CUSTOM_NOTIFICATION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(CustomNotificationReceiver.EXTRA_NOTIFICATION, json));
        // Without idling the main looper the receiver would not have run yet, and the assertions
        // would see no notification.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pushBroadcastPostsItsNotification() {
        broadcast("{\"id\":7,\"title\":\"暴雨预警\",\"content\":\"今晚有大到暴雨\"}");

        // The id 7 from the JSON becomes the notification id it is posted under.
        Notification posted = Shadows.shadowOf(notifications()).getNotification(7);
        assertEquals("暴雨预警", Shadows.shadowOf(posted).getContentTitle());
        assertEquals("今晚有大到暴雨", Shadows.shadowOf(posted).getContentText());
    }

    @Test
    public void malformedPushPostsNothing() {
        // The JSON is cut off after "title". The receiver must post nothing, and the test fails if
        // parsing throws out of the broadcast.
        broadcast("{\"id\":8,\"title\":");

        assertTrue(Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
