/*
 * Locates the APK download folder and checks or copies files.
 */
package com.zalrevio.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件
 */
public class FileUtil {

    /**
     * Where the app keeps downloaded APKs, ending in a separator.
     */
    public static String getDownloadDir(Context context) {
        // Built from FileUtils.getExternalDir, so it falls back to app-private storage when
        // external storage is not mounted.
        return FileUtils.getExternalDir(context) + File.separator + "weather2345/apkdownload/";
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * False when the copy fails.
     */
    public static boolean copy(File source, File target) {
        // Try-with-resources closes both streams even on failure; an existing target is
        // overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the source, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
