// Stand-in for the keep-alive SDK's receiver base (com.galdetix.alive.base): the SDK's process
// keep-alive is not rebuilt, so the base does nothing with the broadcast.
package com.galdetix.alive.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseAliveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
