package com.weatherapm.android;

import com.zalrevio.utils.FileUtils;

import java.io.File;

/**
 * The app's own folder on the storage.
 */
public class StorageUtil {

    public static String getBaseDirPath() {
        return FileUtils.getExternalDir(ActivityProvider.getAppContext()) + File.separator + "weather2345";
    }
}
