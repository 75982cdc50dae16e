package com.zalrevio.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 文件目录
 */
public class FileUtils {

    /**
     * The shared external storage when it is mounted, else the app's own files folder.
     */
    public static String getExternalDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
