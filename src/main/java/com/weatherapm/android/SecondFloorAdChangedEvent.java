package com.weatherapm.android;

/**
 * The second-floor ad changed.
 */
public class SecondFloorAdChangedEvent {
}
