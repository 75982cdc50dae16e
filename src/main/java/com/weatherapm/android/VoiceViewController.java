/*
 * Keeps one controller per activity in a weak map, so an entry can go once its activity is
 * collected. The controller holds the play view given to setPlayView() and closes it on dismiss().
 */
package com.weatherapm.android;

import android.app.Activity;

import com.zalrevio.midware.voiceplay.view.WeatherVoicePlayView;

import java.util.WeakHashMap;

/**
 * The voice-broadcast view shown in an activity, closed when playing ends.
 */
public class VoiceViewController {

    /**
     * Weak keys: the map itself does not keep an activity alive.
     */
    private static final WeakHashMap<Activity, VoiceViewController> CONTROLLERS = new WeakHashMap<>();

    private WeatherVoicePlayView playView;

    /**
     * Null for no activity.
     */
    public static VoiceViewController getInstance(Activity activity) {
        if (activity == null) {
            return null;
        }
        // The first call for an activity creates and stores its controller; later calls return the
        // same one.
        VoiceViewController controller = CONTROLLERS.get(activity);
        if (controller == null) {
            controller = new VoiceViewController();
            CONTROLLERS.put(activity, controller);
        }
        return controller;
    }

    public void setPlayView(WeatherVoicePlayView view) {
        playView = view;
    }

    public void dismiss() {
        if (playView != null) {
            playView.dismiss();
            // Forgotten after closing, so a second dismiss() does nothing until a new view is set.
            playView = null;
        }
    }
}
