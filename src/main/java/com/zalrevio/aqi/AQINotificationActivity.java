/*
 * Shows two switches for the air-quality alerts, each kept as a boolean preference. The pollution
 * alert is on by default and the getting-better alert is off.
 */
package com.zalrevio.aqi;

import android.app.Activity;
import android.os.Bundle;

import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.SwitchButton;

/**
 * The air-quality alerts: when the air turns polluted, and when it gets better.
 */
public class AQINotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_notification);
        bind(R.id.aqi_pollution_switch, "aqi_pollution_notification", true);
        bind(R.id.aqi_better_switch, "aqi_getbetter_notification", false);
        findViewById(R.id.aqi_notification_back).setOnClickListener(v -> finish());
    }

    private void bind(int id, final String key, boolean defValue) {
        SwitchButton switchButton = findViewById(id);
        // The stored value is set without firing the listener, so showing the screen writes
        // nothing back. The listener is attached only afterwards, so only the user's taps save a
        // change.
        switchButton.setCheckedImmediatelyNoEvent(PrefUtils.getBoolean(key, defValue));
        switchButton.setOnCheckedChangeListener((button, checked) -> PrefUtils.putBoolean(key, checked));
    }
}
