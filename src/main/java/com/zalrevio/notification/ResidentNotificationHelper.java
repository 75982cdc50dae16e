package com.zalrevio.notification;

import android.content.Context;

/**
 * What the resident notification does on the service's broadcasts, on the switch that
 * NotificationHelper keeps.
 */
public class ResidentNotificationHelper {

    public static boolean isEnabled() {
        return NotificationHelper.isResidentEnabled();
    }

    public static void setResidentNotificationOpen(boolean open) {
        NotificationHelper.setResidentEnabled(open);
    }

    /**
     * The next staleness check, a minute from now.
     */
    public static void scheduleRefresh(Context context) {
        NotificationHelper.scheduleCheckAlarm(context);
    }

    /**
     * No checks while the screen is off; screen on schedules them again.
     */
    public static void onScreenOff(Context context) {
        NotificationHelper.cancelCheckAlarm(context);
    }

    public static void onDefaultCityChanged() {
        updateNotification(true);
    }

    /**
     * With fetch, the default city's weather is requested first; without, the notification is
     * drawn again from the cached weather.
     */
    public static void updateNotification(boolean fetch) {
        if (fetch) {
            NotificationHelper.updateResidentNotification(true);
        } else {
            NotificationHelper.refreshResidentNotification();
        }
    }

    /**
     * Every 30 minutes of the service's life counts towards the notification's alive time.
     */
    public static void onPeriodicCheck() {
        NotificationHelper.recordServiceAlive();
    }
}
