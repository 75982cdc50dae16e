/*
 * Keeps all the alarms as a single JSON list under one preference key. Every change reads the
 * whole list, changes an alarm, and writes the whole list back. The methods that write are
 * synchronized on the class, so these read-change-write steps do not overlap. Nested calls such as
 * markAlarmRung calling saveAlarmClock hold the same lock again, which Java allows.
 */
package com.zalrevio.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's weather alarms, kept in preferences.
 */
public class AlarmStore {

    private static final String KEY_ALARMS = "alarm_clocks";

    public static synchronized List<AlarmClock> getAlarmClocks(Context context) {
        // Each call parses afresh, so the objects it returns are new. Changing one has no effect
        // until it is passed to saveAlarmClock.
        List<AlarmClock> alarms = new Gson().fromJson(PrefUtils.getString(KEY_ALARMS),
                new TypeToken<List<AlarmClock>>() { }.getType());
        // When nothing parses, this returns an empty list that callers can add to, never null.
        return alarms == null ? new ArrayList<>() : alarms;
    }

    private static void save(List<AlarmClock> alarms) {
        PrefUtils.putString(KEY_ALARMS, new Gson().toJson(alarms));
    }

    public static int getAlarmCount(Context context) {
        return getAlarmClocks(context).size();
    }

    public static AlarmClock getAlarmClock(Context context, int id) {
        for (AlarmClock alarm : getAlarmClocks(context)) {
            if (alarm.getId() == id) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * A new alarm gets the next free id; an alarm with an id replaces the stored one.
     */
    public static synchronized void saveAlarmClock(Context context, AlarmClock clock) {
        List<AlarmClock> alarms = getAlarmClocks(context);
        // An id of 0 marks an alarm that has not been stored. It gets one more than the largest
        // stored id: with ids 1 and 3 stored it gets 4, and with none stored it gets 1.
        if (clock.getId() == 0) {
            int id = 0;
            for (AlarmClock alarm : alarms) {
                id = Math.max(id, alarm.getId());
            }
            clock.setId(id + 1);
        }
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).getId() == clock.getId()) {
                alarms.set(i, clock);
                // It returns right after replacing the alarm, so an alarm already stored is never
                // added a second time.
                save(alarms);
                return;
            }
        }
        alarms.add(clock);
        save(alarms);
    }

    /**
     * Adds today's weekday to the days the alarm has rung this round.
     */
    public static synchronized void markAlarmRung(Context context, int id) {
        AlarmClock alarm = getAlarmClock(context, id);
        String today = DateUtils.getDayOfWeek();
        // The contains check means that ringing more than once on the same day records that day
        // only once.
        if (alarm != null && !alarm.getAfterIds().contains(today)) {
            alarm.setAfterIds(alarm.getAfterIds() + today);
            saveAlarmClock(context, alarm);
        }
    }

    public static synchronized void disableAlarm(Context context, int id) {
        AlarmClock alarm = getAlarmClock(context, id);
        if (alarm != null) {
            alarm.setEnabled(false);
            saveAlarmClock(context, alarm);
        }
    }

    /**
     * Starts a new round for the alarm: none of its days has rung yet.
     */
    public static synchronized void updateAlarmClock(Context context, AlarmClock clock) {
        // Only the id of the alarm passed in is used. The stored copy is the one that gets reset,
        // and the object passed in is left unchanged.
        AlarmClock alarm = getAlarmClock(context, clock.getId());
        if (alarm != null) {
            alarm.setAfterIds("");
            saveAlarmClock(context, alarm);
        }
    }
}
