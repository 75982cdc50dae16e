/*
 * Listens for newly installed packages and passes each package name to AdAppDownloadService so
 * that it can send pending install reports. It also logs an install statistic when the new package
 * matches the app recorded as downloaded successfully less than a minute earlier.
 */
package com.zalrevio.advertise.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrevio.utils.IntentUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == context || null == intent) {
            return;
        }
        String action = intent.getAction();
        if (action != null && TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            String pkgName = "";
            String pkgStr = intent.getDataString();
            // The data string has the form "package:<name>", and "package:" is 8 characters, so
            // substring(8) leaves just the name; a shorter or null string leaves pkgName empty.
            if (pkgStr != null && pkgStr.length() >= 8) {
                pkgName = pkgStr.substring(8);
            }
            //通过 AdAppDownloadService 将信息继续传递
            Intent serviceIntent = new Intent(context, AdAppDownloadService.class);
            serviceIntent.putExtra("install_success", true);
            serviceIntent.putExtra("pkg_name", pkgName);
            // Sent even when pkgName is empty; the service then stops itself without reporting
            // anything.
            IntentUtils.startService(context, serviceIntent);

            //安装的应用与最近下载成功的应用一致时上报统计
            if(!TextUtils.isEmpty(pkgName)) {
                long downloadSuccTime = PrefUtils.getLong("time_last_download_success", 0L);
                // The time and package are read from preferences. A missing time defaults to 0,
                // which makes the difference huge, so nothing is logged. For example, a download
                // at t and an install at t+45 s passes, while t+90 s does not.
                if( (System.currentTimeMillis() - downloadSuccTime) < 60000L
                        && TextUtils.equals(PrefUtils.getString("package_name_last_download_success"), pkgName)) {
                    String statName = PrefUtils.getString("statistic_name_last_download_success");
                    if(!TextUtils.isEmpty(statName)) {
                        StatisticsUtils.onEvent(context, statName + "_安装成功");
                    }
                }
            }
        }
    }
}
