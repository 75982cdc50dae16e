package com.weatherapm.android;

import android.os.Build;
import android.util.Pair;

/**
 * The phone's operating system, by name and version.
 */
public class SystemUtils {

    public static Pair<String, String> getOsNameAndVersion() {
        return new Pair<>("Android", Build.VERSION.RELEASE);
    }
}
