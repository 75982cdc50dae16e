package com.zalrevio.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrevio.alarmclock.AlarmScheduler;
import com.zalrevio.alarmclock.AlarmUtil;
import com.zalrevio.alarmclock.LockActivity;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.data.AlarmStore;

/**
 * Started by AlarmManager at an alarm's time: shows the lock screen for an alarm that is on, and sets
 * the next ring of an alarm with more days to ring on.
 */
public class ClockService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmClock clock = intent == null ? null : AlarmStore.getAlarmClock(this, intent.getIntExtra("clock_id", 0));
        // A ring while the lock screen already rings adds no second one.
        if (clock == null || !clock.isEnabled() || AlarmUtil.isLockScreenShowing()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("yes".equals(clock.isRingEveryWeek()) || clock.getRepeat().length() > 1) {
            AlarmScheduler.schedule(clock, this);
        }
        startActivity(new Intent(this, LockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("clock_id", clock.getId()));
        return START_NOT_STICKY;
    }
}
