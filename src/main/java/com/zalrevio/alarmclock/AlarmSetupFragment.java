/*
 * Lets the user set a new alarm and saves it. Saving reads the picker's hour and minute and the
 * ticked weekday boxes, and turns them into a string of weekday digits. It stores the alarm
 * through AlarmStore, which gives it an id, and then schedules it with AlarmScheduler. Last, it
 * asks the host to show the main alarm list.
 */
package com.zalrevio.alarmclock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.zalrevio.R;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.homepage.BaseFragment;

import java.util.Calendar;

/**
 * Sets a new alarm: its time, its weekdays and whether it repeats every week; saving sets it and
 * shows the list.
 */
public class AlarmSetupFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_alarm_setup, container, false);
        final TimePicker picker = root.findViewById(R.id.tp_alarm_time);
        // The picker shows 24-hour time, so getHour returns 0 to 23 whichever view the user sees.
        picker.setIs24HourView(true);
        final LinearLayout days = root.findViewById(R.id.ll_alarm_days);
        root.findViewById(R.id.bt_alarm_save).setOnClickListener(v -> {
            StringBuilder repeat = new StringBuilder();
            // Each child is cast to CheckBox, and child i adds digit i + 1, so the "1" Monday to
            // "7" Sunday format holds only while the children are all CheckBoxes in weekday order
            // from Monday. For example, ticking the first and third boxes gives "13".
            for (int i = 0; i < days.getChildCount(); i++) {
                if (((CheckBox) days.getChildAt(i)).isChecked()) {
                    repeat.append(i + 1);
                }
            }
            boolean everyWeek = ((CheckBox) root.findViewById(R.id.cb_alarm_every_week)).isChecked();
            if (repeat.length() == 0 && !everyWeek) {
                // With no weekday ticked the alarm rings once: a one-day alarm on the day it next comes.
                Calendar next = Calendar.getInstance();
                // A throwaway alarm with no days is passed in only so that AlarmScheduler can work
                // out the next time this hour and minute comes.
                next.setTimeInMillis(AlarmScheduler.nextRingTime(new AlarmClock(picker.getHour(), picker.getMinute(), "", false),
                        System.currentTimeMillis()));
                // This maps Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7. Monday
                // gives (2+5)%7+1 = 1, Sunday gives (1+5)%7+1 = 7 and Saturday gives (7+5)%7+1 =
                // 6.
                repeat.append((next.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            }
            AlarmClock clock = new AlarmClock(picker.getHour(), picker.getMinute(), repeat.toString(), everyWeek);
            // The alarm is saved before it is scheduled because saveAlarmClock gives a new alarm
            // (id 0) its id, so the scheduler gets the stored id.
            AlarmStore.saveAlarmClock(getContext(), clock);
            AlarmScheduler.schedule(clock, getContext());
            AlarmScheduler.setGuideMode(false);
            if (callback != null) {
                callback.changeFragment(AlarmClockActivity.FRAGMENT_TYPE_MAIN);
            }
        });
        return root;
    }
}
