/*
 * A bottom-anchored text panel that attaches itself to an activity's content frame, starts speech
 * through VoicePlayer and follows SpeechXF's broadcasts. show must come first: it adds the view,
 * registers it as a lifecycle observer and a receiver, and starts playback. dismiss undoes each
 * step and may run more than once.
 */
package com.zalrevio.midware.voiceplay.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weatherapm.android.AppHelper;
import com.weatherapm.android.VoiceViewController;
import com.zalrevio.R;
import com.zalrevio.midware.voiceplay.VoicePlayer;

import java.util.LinkedList;

/**
 * The broadcast panel: shows the report while SpeechXF speaks it; it closes when speaking ends, on a
 * tap, or when the page stops.
 */
public class WeatherVoicePlayView extends TextView implements LifecycleObserver {

    public interface VoicePlayCallback {
        void onFinish();
    }

    private final Lifecycle lifecycle;
    private VoicePlayCallback callback;
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, audio_start or audio_plying, makes the panel visible again.
            if ("audio_finish".equals(intent.getAction())) {
                dismiss();
            } else {
                setVisibility(VISIBLE);
            }
        }
    };
    /**
     * Tracks whether the receiver is registered, so repeated dismiss calls (from a tap,
     * audio_finish and ON_STOP) unregister it and stop the service only once.
     */
    private boolean receiving;

    public WeatherVoicePlayView(Lifecycle lifecycle, Context context) {
        super(context);
        this.lifecycle = lifecycle;
        setBackgroundResource(R.color.voice_panel_bg);
        setTextColor(getResources().getColor(R.color.white));
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> dismiss());
    }

    public void setVoicePlayCallback(VoicePlayCallback callback) {
        this.callback = callback;
    }

    public void show(ImageView anchor, final LinkedList<String> sentences, String title, int source) {
        // The anchor must belong to an Activity context; a wrapped context makes this cast fail.
        Activity activity = (Activity) anchor.getContext();
        // For title T and sentences [a, b], the panel shows T, a and b on three lines.
        setText(title + "\n" + TextUtils.join("\n", sentences));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        VoiceViewController.getInstance(activity).setPlayView(this);
        lifecycle.addObserver(this);
        IntentFilter filter = new IntentFilter("audio_start");
        filter.addAction("audio_plying");
        filter.addAction("audio_finish");
        AppHelper.registerReceiver(stateReceiver, filter);
        receiving = true;
        // Speech gets the sentences joined with no separator, unlike the line-broken text on
        // screen.
        VoicePlayer.startPlay(activity, TextUtils.join("", sentences));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void dismiss() {
        if (receiving) {
            receiving = false;
            AppHelper.unregisterReceiver(stateReceiver);
            VoicePlayer.getInstance(getContext()).stop();
        }
        lifecycle.removeObserver(this);
        // onFinish fires only while the view is still attached, so a second dismiss reports
        // nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
        // Also hides a panel that was never shown or is already detached.
        setVisibility(GONE);
    }
}
