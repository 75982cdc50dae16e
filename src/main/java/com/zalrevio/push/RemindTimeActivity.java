/*
 * Edits one reminder, morning or night, chosen by the type_is_morning extra (morning when the
 * extra is absent). The switch and the time picker start from PushSettings values and write
 * straight to PrefUtils under PushSettings keys. PushSync.sync is called after every change so the
 * push service gets the new settings.
 */
package com.zalrevio.push;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.SwitchButton;

import java.util.Locale;

/**
 * The morning or evening reminder (extra type_is_morning): on or off, and its time.
 */
public class RemindTimeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_time);
        boolean morning = getIntent().getBooleanExtra("type_is_morning", true);
        ((TextView) findViewById(R.id.remind_title)).setText(morning ? R.string.remind_morning : R.string.remind_night);
        final String switchKey = morning ? PushSettings.KEY_MORNING : PushSettings.KEY_NIGHT;
        final String timeKey = morning ? PushSettings.KEY_MORNING_TIME : PushSettings.KEY_NIGHT_TIME;
        SwitchButton remindSwitch = findViewById(R.id.remind_switch);
        // Set without firing the listener, so opening the screen neither writes the preference nor
        // syncs.
        remindSwitch.setCheckedImmediatelyNoEvent(morning ? PushSettings.isMorningEnabled() : PushSettings.isNightEnabled());
        remindSwitch.setOnCheckedChangeListener((button, checked) -> {
            PrefUtils.putBoolean(switchKey, checked);
            PushSync.sync();
        });
        // Expects an "HH:mm" value. For example, "07:30" gives hour 7 and minute 30.
        String[] time = (morning ? PushSettings.getMorningTime() : PushSettings.getNightTime()).split(":");
        TimePicker picker = findViewById(R.id.remind_time_picker);
        picker.setIs24HourView(true);
        picker.setHour(Integer.parseInt(time[0]));
        picker.setMinute(Integer.parseInt(time[1]));
        picker.setOnTimeChangedListener((view, hour, minute) -> {
            // Stored zero-padded with Locale.US so the digits stay ASCII. For example, 7:05 is
            // stored as "07:05", the same form that is parsed above.
            PrefUtils.putString(timeKey, String.format(Locale.US, "%02d:%02d", hour, minute));
            PushSync.sync();
        });
        findViewById(R.id.remind_back).setOnClickListener(v -> finish());
    }
}
