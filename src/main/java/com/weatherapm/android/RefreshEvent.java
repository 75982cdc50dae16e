package com.weatherapm.android;

/**
 * The home screen's weather refreshed from the server; received tells whether that happened yet.
 */
public class RefreshEvent {

    public static boolean received;
}
