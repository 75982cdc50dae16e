/*
 * Computes an alarm's next ring and registers it as an exact wake-up alarm whose PendingIntent
 * starts ClockService with the alarm's id. A snooze uses the id plus 1000 as its request code, so
 * the snooze and the alarm's regular ring are separate pending intents, and ring() maps the code
 * back to the id for the extra. cancelAlarm() takes a request code, so a pending snooze is
 * cancelled by passing the id plus 1000.
 */
package com.zalrevio.alarmclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.services.ClockService;
import com.zalrevio.utils.DisplayUtils;

import java.util.Calendar;

/**
 * Sets an alarm's next ring with Android's AlarmManager; the ring starts ClockService. A snooze rings
 * under the alarm's id + 1000.
 */
public class AlarmScheduler {

    private static final int SNOOZE_ID_OFFSET = 1000;
    private static boolean guideMode;

    public static void setGuideMode(boolean guide) {
        guideMode = guide;
    }

    /**
     * The next time on one of its weekdays (any day when it has none), later than now.
     */
    public static long nextRingTime(AlarmClock clock, long now) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        // Starts from today at the alarm's hour and minute, with seconds and milliseconds cleared.
        time.set(Calendar.HOUR_OF_DAY, clock.getHour());
        time.set(Calendar.MINUTE, clock.getMinute());
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Tries up to eight days from today, enough to reach a once-a-week day whose time today
        // has already passed.
        for (int day = 0; day < 8; day++) {
            // Turns Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7: Sunday gives
            // (1+5)%7+1 = 7, Monday gives (2+5)%7+1 = 1.
            int weekday = (time.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            // A time not after now is skipped even with no repeat days, so an alarm for 07:00 with
            // no repeat, set at 08:00, rings tomorrow.
            if (time.getTimeInMillis() > now
                    && (clock.getRepeat().isEmpty() || clock.getRepeat().contains(String.valueOf(weekday)))) {
                break;
            }
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }

    /**
     * Uses the same request code as any earlier ring of this alarm, so the new time replaces the
     * pending one.
     */
    public static void schedule(AlarmClock clock, Context context) {
        set(context, clock.getId(), nextRingTime(clock, System.currentTimeMillis()));
    }

    /**
     * Rings again in 5 minutes, or 10 where the user chose so.
     */
    public static void scheduleSnooze(AlarmClock clock, Context context) {
        if (clock == null) {
            return;
        }
        // minutes * 60000L is long arithmetic; 5 minutes puts the ring 300000 ms after now.
        int minutes = DisplayUtils.isTenMinuteSnooze(context) ? 10 : 5;
        set(context, clock.getId() + SNOOZE_ID_OFFSET, System.currentTimeMillis() + minutes * 60000L);
    }

    public static void cancelAlarm(int requestCode, Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(ring(context, requestCode));
    }

    /**
     * RTC_WAKEUP: a wall-clock time, and the device wakes for it.
     */
    private static void set(Context context, int requestCode, long time) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setExact(AlarmManager.RTC_WAKEUP, time, ring(context, requestCode));
    }

    private static PendingIntent ring(Context context, int requestCode) {
        // Turns a snooze code back into the alarm id, e.g. 1003 gives 3, so ClockService gets the
        // alarm's own id.
        int clockId = requestCode > SNOOZE_ID_OFFSET ? requestCode - SNOOZE_ID_OFFSET : requestCode;
        // Same context, service and request code give the same PendingIntent, so cancelAlarm()
        // matches what set() registered; FLAG_UPDATE_CURRENT refreshes the extra.
        return PendingIntent.getService(context, requestCode,
                new Intent(context, ClockService.class).putExtra("clock_id", clockId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
