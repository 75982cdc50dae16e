/*
 * Robolectric tests for the resident notification service that the start screen launches. Each
 * test serves weather, saves cities and starts the screen, then reads the intent of the service
 * that was started. startedService builds the service from that intent, and shown inflates the
 * posted notification to read its texts. One test follows a default-city change and a voice
 * broadcast through to onDestroy; the other checks that no service starts when the notification is
 * switched off.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.notification.NotificationHelper;
import com.zalrevio.notification.ResidentNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The resident weather notification that the app's start brings up.
 */
@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest extends BackendTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Applies the content RemoteViews of the notification posted under NOTIFICATION_ID onto a new
     * FrameLayout and returns the text of the view with the given id. Because it reads the
     * notification that is current when called, it reflects updates.
     */
    private static String shown(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the start screen asked for ACTION_OPEN_RESIDENT, then creates the service and
     * runs onStartCommand with that intent, flags 0 and start id 1.
     */
    private static ResidentNotificationService startedService() {
        Intent started = nextStartedService(ResidentNotificationService.class);
        assertEquals(NotificationHelper.ACTION_OPEN_RESIDENT, started.getAction());
        return Robolectric.buildService(ResidentNotificationService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void startShowsTheDefaultCityAndFollowsItsChange() throws Exception {
        serveWeather("202000021", "晴", 25);
        serveWeather("202000022", "小雨", 12);
        saveCity("202000021", "宁波");
        saveCity("202000022", "舟山");
        StartScreenAccess.start();

        ResidentNotificationService service = startedService();
        StartScreenAccess.settle();
        assertEquals("宁波", shown(R.id.notification_city));
        assertEquals("25° 晴", shown(R.id.notification_weather));
        boolean checkStartsInForeground = false;
        // Looks through every scheduled alarm for a PendingIntent that carries
        // ACTION_CHECK_RESIDENT. The last match decides, and with no match the flag stays false
        // and the test fails.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(
                (android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            org.robolectric.shadows.ShadowPendingIntent pending = Shadows.shadowOf(alarm.operation);
            if (NotificationHelper.ACTION_CHECK_RESIDENT.equals(pending.getSavedIntent().getAction())) {
                checkStartsInForeground = pending.isForegroundService();
            }
        }
        assertTrue("the check alarm may start the service from the background", checkStartsInForeground);

        // Saving a new default city and then sending default_city to this package makes the
        // notification switch to the second city.
        com.android2345.repository.api.user.UserRepository.getInstance().saveDefaultCityId("202000022");
        app().sendBroadcast(new Intent("default_city").setPackage(app().getPackageName()));
        StartScreenAccess.settle();
        assertEquals("舟山", shown(R.id.notification_city));
        assertEquals("12° 小雨", shown(R.id.notification_weather));

        // The city's voice report plays, then the notification is closed: its animation stops.
        app().sendBroadcast(new Intent("audio_start").putExtra("voice_play_current_city_id", "202000022").setPackage(app().getPackageName()));
        // Runs the main looper one second ahead so that voice play updates are under way before
        // onDestroy.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        service.onDestroy();
        // The private handler and the static message constant are read by reflection to check that
        // onDestroy left no voice update queued.
        java.lang.reflect.Field handler = ResidentNotificationService.class.getDeclaredField("handler");
        handler.setAccessible(true);
        java.lang.reflect.Field voiceMessage = ResidentNotificationService.class.getDeclaredField("MSG_UPDATE_VOICE_PLAY");
        voiceMessage.setAccessible(true);
        assertTrue(!((android.os.Handler) handler.get(service)).hasMessages(voiceMessage.getInt(null)));
    }

    @Test
    public void switchedOffNotificationIsNotStarted() throws Exception {
        NotificationHelper.setResidentEnabled(false);
        serveWeather("202000023", "阴", 9);
        saveCity("202000023", "台州");
        StartScreenAccess.start();

        assertNull(nextStartedService(ResidentNotificationService.class));
    }
}
