package com.weatherapm.android;

/**
 * What this process has done once already.
 */
public class AppFlags {

    /**
     * The home popup was asked for.
     */
    public static boolean homePopInfoRequested;
}
