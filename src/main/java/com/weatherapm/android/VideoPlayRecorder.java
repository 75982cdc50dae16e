/*
 * Keeps a running count of weather-video plays in the preferences, through one shared instance
 * whatever context is passed.
 */
package com.weatherapm.android;

import android.content.Context;

import com.zalrevio.utils.PrefUtils;

/**
 * Counts the weather-video plays.
 */
public class VideoPlayRecorder {

    private static final VideoPlayRecorder INSTANCE = new VideoPlayRecorder();

    public static VideoPlayRecorder getInstance(Context context) {
        return INSTANCE;
    }

    public void recordPlay() {
        // Reads the stored count, 0 when unset, and writes it back plus one.
        PrefUtils.putInt("weather_video_play_count", PrefUtils.getInt("weather_video_play_count", 0) + 1);
    }
}
