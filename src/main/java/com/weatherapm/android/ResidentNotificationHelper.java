package com.weatherapm.android;

import com.zalrevio.utils.PrefUtils;

/**
 * The resident-notification switch of the settings.
 */
public class ResidentNotificationHelper {

    public static boolean isEnabled() {
        return PrefUtils.getBoolean("sp_resident_notification_setting_key", true);
    }
}
