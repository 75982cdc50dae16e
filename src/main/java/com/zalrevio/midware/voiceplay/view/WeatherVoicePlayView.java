package com.zalrevio.midware.voiceplay.view;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.weatherapm.android.VoiceViewController;
import com.zalrevio.R;

import java.util.LinkedList;
import java.util.Locale;

/**
 * The broadcast panel: shows the sentences and speaks them with the system's TextToSpeech; it closes
 * when speaking ends, on a tap, or when the page stops.
 */
public class WeatherVoicePlayView extends TextView implements LifecycleObserver {

    public interface VoicePlayCallback {
        void onFinish();
    }

    private final Lifecycle lifecycle;
    private VoicePlayCallback callback;
    private TextToSpeech textToSpeech;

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
        Activity activity = (Activity) anchor.getContext();
        setText(title + "\n" + TextUtils.join("\n", sentences));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        VoiceViewController.getInstance(activity).setPlayView(this);
        lifecycle.addObserver(this);
        textToSpeech = new TextToSpeech(activity.getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS || textToSpeech == null) {
                return;
            }
            textToSpeech.setLanguage(Locale.CHINA);
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    if (String.valueOf(sentences.size() - 1).equals(utteranceId)) {
                        post(() -> dismiss());
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    post(() -> dismiss());
                }
            });
            for (int i = 0; i < sentences.size(); i++) {
                textToSpeech.speak(sentences.get(i), TextToSpeech.QUEUE_ADD, null, String.valueOf(i));
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void dismiss() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        lifecycle.removeObserver(this);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
        setVisibility(GONE);
    }
}
