package com.weatherapm.android;

/**
 * Tracks the container below the fifteen days the same way.
 */
public class FifteenDaysContainerTracker extends FallbackContainerTracker {
}
