package com.zalrevio.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.AppInfoEntity;
import com.zalrevio.view.WeatherDialog;

/**
 * Downloads an app's package with Android's DownloadManager into the app's download folder.
 */
public class ApkDownloader {

    /**
     * The download's id with DownloadManager.
     */
    public static long download(Context context, AppInfoEntity app) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.getUrl()))
                .setTitle(app.getName())
                .setNotificationVisibility(app.isNotify() ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, app.getFileName());
        StatisticsUtils.onEvent(context, app.getStatisticName() + "_下载");
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Asks first, with the tip, and downloads once the user agrees.
     */
    public static void downloadWithConfirm(final Activity activity, final AppInfoEntity app, String tip, Runnable onCancel) {
        WeatherDialog.getNormalDialog(activity, null, tip, activity.getString(R.string.download_confirm),
                activity.getString(R.string.download_cancel), dialog -> download(activity.getApplicationContext(), app))
                .setOnCancelListener((WeatherDialog.OnDialogClickListener) dialog -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }).show();
    }
}
