package com.zalrevio.module.alarmclock;

import android.content.Context;

import com.zalrevio.alarmclock.AlarmScheduler;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.data.AlarmStore;

/**
 * Sets the next ring of every alarm that is on, as after a restart AlarmManager holds none.
 */
public class AlarmClockManager {

    public static void start(Context context) {
        for (AlarmClock clock : AlarmStore.getAlarmClocks(context)) {
            if (clock.isEnabled()) {
                AlarmScheduler.schedule(clock, context);
            }
        }
    }
}
