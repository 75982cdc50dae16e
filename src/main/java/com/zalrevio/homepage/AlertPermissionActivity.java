package com.zalrevio.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrevio.R;
import com.zalrevio.services.WidgetService;
import com.zalrevio.utils.PrefUtils;

/**
 * Asks again for the data permission that the widget needs to fetch weather; allowing it starts
 * the widget service.
 */
public class AlertPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_permission);
        findViewById(R.id.permission_allow).setOnClickListener(v -> {
            PrefUtils.putBoolean("request_data_permission", true);
            startService(new Intent(this, WidgetService.class)
                    .putExtra("fromKey", WidgetService.STARTSERVICE_WIDGET_ONENABLE));
            finish();
        });
        findViewById(R.id.permission_refuse).setOnClickListener(v -> finish());
    }
}
