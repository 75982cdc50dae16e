package com.zalrevio.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.AppInfoEntity;
import com.zalrevio.http.callback.ApkDownloadListener;
import com.zalrevio.view.WeatherDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
     * Downloads on a background thread into the app's download folder, telling the listener on the
     * main thread when it starts and finishes; a finished one is kept as the last, a failed one removed.
     */
    public static void download(final Context context, final AppInfoEntity app, final ApkDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Progress progress = new Progress();
        progress.url = app.getUrl();
        final File file = new File(FileUtil.getDownloadDir(context), app.getFileName());
        progress.filePath = file.getAbsolutePath();
        main.post(() -> listener.onStart(progress));
        AsyncExecutor.execute(() -> {
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(app.getUrl()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                }
                // the last finished download, whose install AppInstallReceiver reports within a minute
                PrefUtils.putLong("time_last_download_success", System.currentTimeMillis());
                PrefUtils.putString("package_name_last_download_success", AppUtils.getApkPackageName(context, progress.filePath));
                PrefUtils.putString("statistic_name_last_download_success", app.getStatisticName());
                main.post(() -> listener.onFinish(file, progress));
            } catch (IOException e) {
                file.delete();
                main.post(() -> listener.onRemove(progress));
            }
        });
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
