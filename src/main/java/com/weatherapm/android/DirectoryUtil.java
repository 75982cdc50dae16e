/*
 * Creates folders along with any missing parents, and tells whether a path is an existing folder.
 */
package com.weatherapm.android;

import java.io.File;

/**
 * Folders.
 */
public class DirectoryUtil {

    public static void createDirs(String path) {
        // Failure is not reported; exists tells afterwards.
        new File(path).mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).isDirectory();
    }
}
