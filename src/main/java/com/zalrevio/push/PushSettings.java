/*
 * Provides static reads of the reminder switches and times from PrefUtils, and defines the key
 * constants that writers such as RemindTimeActivity use. When nothing is stored, defaults apply:
 * the first morning and night reminders are on, the second ones are off, and the times are 07:00
 * and 20:00.
 */
package com.zalrevio.push;

import com.zalrevio.utils.PrefUtils;

/**
 * The morning and evening weather reminders: on or off, and their times ("HH:mm").
 */
public class PushSettings {

    public static final String KEY_MORNING = "push_morning_switch";
    public static final String KEY_SECOND_MORNING = "push_second_morning_switch";
    public static final String KEY_NIGHT = "push_night_switch";
    public static final String KEY_SECOND_NIGHT = "push_second_night_switch";
    public static final String KEY_MORNING_TIME = "push_morning_time";
    public static final String KEY_NIGHT_TIME = "push_night_time";

    public static boolean isMorningEnabled() {
        return PrefUtils.getBoolean(KEY_MORNING, true);
    }

    public static boolean isSecondMorningEnabled() {
        return PrefUtils.getBoolean(KEY_SECOND_MORNING, false);
    }

    public static boolean isNightEnabled() {
        return PrefUtils.getBoolean(KEY_NIGHT, true);
    }

    public static boolean isSecondNightEnabled() {
        return PrefUtils.getBoolean(KEY_SECOND_NIGHT, false);
    }

    /**
     * Returned as stored. Callers split it on ':' and parse both parts, so a stored value must
     * keep the HH:mm form.
     */
    public static String getMorningTime() {
        return PrefUtils.getString(KEY_MORNING_TIME, "07:00");
    }

    public static String getNightTime() {
        return PrefUtils.getString(KEY_NIGHT_TIME, "20:00");
    }
}
