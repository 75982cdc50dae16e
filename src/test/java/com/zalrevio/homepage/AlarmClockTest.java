/*
 * Sets a one-shot alarm through AlarmClockActivity's time picker, weekday boxes and save button,
 * then fires it the way the system would: the PendingIntent queued in AlarmManager is sent,
 * ClockService is run with the intent this records, and the LockActivity it starts is opened. The
 * first test checks the lock screen against weather cached for a saved city, then checks the
 * five-minute snooze. The second drags across the unlock button and checks that the alarm with no
 * weekday shows as off in the list. Per-test resets and city saving come from BackendTest.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.zalrevio.R;
import com.zalrevio.alarmclock.AlarmClockActivity;
import com.zalrevio.alarmclock.LockActivity;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.services.ClockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * The weather alarm: set in its screen, rung on its lock screen at its time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockTest extends BackendTest {

    private static ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The alarm's set time comes: AlarmManager starts ClockService, which shows the lock screen.
     */
    private static LockActivity ring() throws Exception {
        // getNextScheduledAlarm takes the alarm off the shadow's queue, unlike the peek used when
        // the alarm is set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Sending the operation only records a service start in the shadow application, so the
        // service is built and started by hand next.
        alarm.operation.send();
        Intent service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create then startCommand follows the system's order, with start id 1 as the first start.
        Robolectric.buildService(ClockService.class, service).create().startCommand(0, 1);
        Intent lock = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        return com.zalrevio.StartScreenAccess.open(LockActivity.class, lock);
    }

    /**
     * Kept as a field so the second test can read the alarm list again after the lock screen
     * closes.
     */
    private AlarmClockActivity screen;

    private LockActivity setOneShotAlarmAndRing(int hour, int minute, boolean tickToday) throws Exception {
        screen = com.zalrevio.StartScreenAccess.open(AlarmClockActivity.class, null);
        // Runs the main-looper work queued while the screen opened, before its views are changed.
        ShadowLooper.idleMainLooper();
        TimePicker picker = screen.findViewById(R.id.tp_alarm_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        // Maps Calendar.DAY_OF_WEEK, Sunday 1 to Saturday 7, to a Monday-first index: Monday 2
        // gives (2+5)%7 = 0 and Sunday 1 gives 6, matching the 一二三四五六日 order checked below.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ((CheckBox) ((LinearLayout) screen.findViewById(R.id.ll_alarm_days)).getChildAt(today)).setChecked(tickToday);
        screen.findViewById(R.id.bt_alarm_save).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one alarm must be stored after saving; the activity serves as the Context for
        // reading the store.
        assertEquals(1, AlarmStore.getAlarmCount(screen));
        Calendar set = Calendar.getInstance();
        // Peeking leaves the alarm queued so that ring() can take it.
        set.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        // Compares minutes of the day, e.g. 14:07 gives 847, so the date the trigger falls on does
        // not matter.
        assertEquals(hour * 60 + minute, set.get(Calendar.HOUR_OF_DAY) * 60 + set.get(Calendar.MINUTE));
        // The list row must read like "14:07 周三" on a Wednesday; both tests check this, so it
        // holds whether or not today's box was ticked.
        assertTrue(com.zalrevio.StartScreenAccess.shownTexts(screen).contains(String.format("%02d:%02d", hour, minute) + " 周" + "一二三四五六日".charAt(today)));
        return ring();
    }

    @Test
    public void alarmSetInItsScreenRingsOnTheLockScreenWithTheCitysWeather() throws Exception {
        // In seconds, the unit in which the days15 time field is written.
        long today = System.currentTimeMillis() / 1000;
        // The weather goes into AreaWeatherCache directly; no backend file is served for this
        // city.
        AreaWeatherCache.getInstance().cacheWeather("202000031", new Gson().fromJson("{\"cityId\":\"202000031\","
                + "\"sk\":{\"sk_temp\":\"12\",\"condition\":\"晴\"},\"days15\":[{\"time\":\"" + today + "\",\"wholeWea\":\"晴\","
                + "\"dayTemp\":\"18\",\"nightTemp\":\"6\",\"dayImg\":\"w0\",\"nightImg\":\"w0\"}]}", AreaWeatherInfo.class));
        saveCity("202000031", "安吉");

        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        LockActivity lock = setOneShotAlarmAndRing(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), true);

        assertTrue(text(lock, R.id.clock_time_address_text).endsWith("安吉"));
        // Night, then day temperature: nightTemp 6 and dayTemp 18 give 6~18℃.
        assertEquals("6~18℃", text(lock, R.id.clock_weather_temp));
        assertEquals("晴", text(lock, R.id.clock_screen_weather));
        Calendar now = Calendar.getInstance();
        // The second minute digit uses a drawable named clock_ plus the last digit of the current
        // minute, e.g. minute 47 gives clock_7.
        assertEquals(lock.getResources().getIdentifier("clock_" + now.get(Calendar.MINUTE) % 10, "drawable", lock.getPackageName()),
                Shadows.shadowOf(lock.findViewById(R.id.clock_screen_minute2).getBackground()).getCreatedFromResId());

        // The snooze time must fall five minutes after the click, bounded by clock readings taken
        // just before and just after it.
        long before = System.currentTimeMillis();
        lock.findViewById(R.id.clock_five_later_ring_bt).performClick();
        assertEquals("5分钟后再响", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        long snooze = alarms().getNextScheduledAlarm().triggerAtTime;
        assertTrue(snooze >= before + 5 * 60000L && snooze <= System.currentTimeMillis() + 5 * 60000L);
    }

    @Test
    public void unlockingTurnsAnAlarmWithNoWeekdayOffInTheOpenList() throws Exception {
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 1);
        // Today's box is left unticked, so the alarm has no weekday at all.
        LockActivity lock = setOneShotAlarmAndRing(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), false);

        View unlock = lock.findViewById(R.id.unlock_bt);
        long time = SystemClock.uptimeMillis();
        // The vertical centre of the button; the drag runs along this line from x 1 to the
        // button's full width.
        float y = unlock.getHeight() / 2f;
        // Down, move and up events from the same down time make one drag across the whole button.
        unlock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, y, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, unlock.getWidth(), y, 0));
        unlock.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, unlock.getWidth(), y, 0));

        assertTrue(lock.isFinishing());
        assertFalse(AlarmStore.getAlarmClocks(lock).get(0).isEnabled());
        // Goes back to the alarm screen opened earlier, then lets its queued updates run before
        // the list's first row is read.
        com.zalrevio.StartScreenAccess.back();
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) ((LinearLayout) screen.findViewById(R.id.ll_alarm_list)).getChildAt(0)).isChecked());
    }
}
