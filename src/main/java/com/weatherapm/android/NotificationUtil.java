package com.weatherapm.android;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import com.zalrevio.utils.PrefUtils;

/**
 * Whether the app may post notifications: the system's setting, and the settings tab's master switch.
 */
public class NotificationUtil {

    public static boolean isEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity != null ? activity : ActivityProvider.getAppContext())
                .areNotificationsEnabled();
    }

    public static boolean isNotificationSwitchOn() {
        return PrefUtils.getBoolean("notification_master", true);
    }
}
