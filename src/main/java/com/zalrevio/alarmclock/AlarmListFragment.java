/*
 * Lists the stored alarms, one checkbox row each, labelled with its time and repeat weekdays;
 * ticking a row saves the alarm and schedules it, unticking saves it and cancels it. The list is
 * rebuilt on creation and whenever a "refresh_list_screen" broadcast arrives, with the receiver
 * registered from onCreateView() to onDestroyView(). The add button asks the host, through
 * callback, to switch to the guide fragment.
 */
package com.zalrevio.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.weatherapm.android.AppHelper;
import com.zalrevio.R;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.homepage.BaseFragment;

import java.util.Locale;

/**
 * The user's alarms, each turned on or off by its switch; the add button sets a new one.
 */
public class AlarmListFragment extends BaseFragment {

    /**
     * Indexed by repeat digit minus '1': '1' is Monday 一 and '7' is Sunday 日.
     */
    private static final String WEEKDAYS = "一二三四五六日";

    private LinearLayout list;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAlarms();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_alarm_list, container, false);
        list = root.findViewById(R.id.ll_alarm_list);
        root.findViewById(R.id.bt_alarm_add).setOnClickListener(v -> {
            // Nothing happens when no host callback is set.
            if (callback != null) {
                callback.changeFragment(AlarmClockActivity.FRAGMENT_TYPE_GUIDE);
            }
        });
        // Registered with the view and unregistered in onDestroyView(), so a broadcast only
        // rebuilds a list whose view exists.
        AppHelper.registerReceiver(refreshReceiver, new IntentFilter("refresh_list_screen"));
        showAlarms();
        return root;
    }

    @Override
    public void onDestroyView() {
        AppHelper.unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    private void showAlarms() {
        // Clears the old rows first, so a refresh does not duplicate them.
        list.removeAllViews();
        for (final AlarmClock alarm : AlarmStore.getAlarmClocks(getContext())) {
            CheckBox row = new CheckBox(getContext());
            // E.g. hour 7, minute 5 gives "07:05".
            StringBuilder text = new StringBuilder(String.format(Locale.CHINA, "%02d:%02d", alarm.getHour(), alarm.getMinute()));
            for (char day : alarm.getRepeat().toCharArray()) {
                // Each repeat char must be '1' to '7'; repeat "135" appends " 周一 周三 周五".
                text.append(" 周").append(WEEKDAYS.charAt(day - '1'));
            }
            row.setText(text);
            // Set before the listener is attached, so filling in the state saves and schedules
            // nothing.
            row.setChecked(alarm.isEnabled());
            row.setOnCheckedChangeListener((button, checked) -> {
                alarm.setEnabled(checked);
                // Saved before scheduling or cancelling, so the stored state follows the switch.
                AlarmStore.saveAlarmClock(getContext(), alarm);
                if (checked) {
                    AlarmScheduler.schedule(alarm, getContext());
                } else {
                    AlarmScheduler.cancelAlarm(alarm.getId(), getContext());
                }
            });
            list.addView(row);
        }
    }
}
