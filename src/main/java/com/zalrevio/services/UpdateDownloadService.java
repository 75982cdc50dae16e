/*
 * On each start it reads an UpdateResponse and copies the file at its URL into the update folder
 * under the external directory, on a background thread. It installs the file unless the start was
 * silent, then stops itself for that start id.
 */
package com.zalrevio.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android2345.core.utils.app.ApkInstaller;
import com.zalrevio.update.UpdateResponse;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version's APK into the update folder; unless silent, installs it then.
 */
public class UpdateDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final UpdateResponse response = intent == null ? null : (UpdateResponse) intent.getSerializableExtra("response");
        // Silent is the default when the extra is missing, so installation happens only when
        // isSilent is passed as false.
        final boolean silent = intent != null && intent.getBooleanExtra("isSilent", true);
        if (response == null || response.getUrl() == null) {
            // Stops only for this start id, so a download started by an earlier command keeps the
            // service running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File file = new File(FileUtils.getExternalDir(this) + File.separator + "weather2345" + File.separator + "update",
                response.getFilename());
        AsyncExecutor.execute(() -> {
            // If the folder cannot be created, opening the output stream throws and the catch
            // below handles it.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(response.getUrl()).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream and never returns 0 for a non-empty buffer, so
                // the loop copies until the end.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                if (!silent) {
                    ApkInstaller.installApk(this, file.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success or failure alike, releasing this start id.
            stopSelf(startId);
        });
        // The service is not restarted if it is killed during a download.
        return START_NOT_STICKY;
    }
}
