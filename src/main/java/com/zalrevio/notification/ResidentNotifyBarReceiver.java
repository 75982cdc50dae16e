/*
 * Refreshes the resident notification when a broadcast arrives, but only while the screen is on;
 * every broadcast first goes through the base receiver's handling.
 */
package com.zalrevio.notification;

import android.content.Context;
import android.content.Intent;

import com.android2345.core.utils.DeviceUtil;
import com.android2345.core.utils.Trace;
import com.galdetix.alive.base.BaseAliveReceiver;

public class ResidentNotifyBarReceiver extends BaseAliveReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The base class has already handled the broadcast by this point, so a null intent skips
        // only the refresh.
        if (intent == null) {
            return;
        }
        Trace.log("进程保活 ResidentNotifyBarReceiver onReceive() ... " + intent.getAction());
        // With the screen off, the broadcast is logged and the notification is left as it is.
        if (DeviceUtil.isScreenOn()) {
            Trace.log("进程保活 ResidentNotifyBarReceiver onReceive() ... isScreenOn");
            NotificationHelper.refreshResidentNotification();
        }
    }
}
