/*
 * Gives the app's server base address as a fixed string.
 */
package com.weatherapm.android;

/**
 * The app's server.
 */
public class HostConfig {

    public static String getBaseUrl() {
        return "http://weather.example";
    }
}
