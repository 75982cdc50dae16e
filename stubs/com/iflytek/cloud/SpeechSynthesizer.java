// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the synthesizer hands its text to Android's
// TextToSpeech and reports back through the SynthesizerListener calls. TextToSpeech has no pause, so a
// paused text is spoken again from its start when resumed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class SpeechSynthesizer {

    /**
     * startSpeaking's answer while the engine has not started.
     */
    public static final int ERROR_ENGINE_NOT_READY = 21001;

    private static SpeechSynthesizer synthesizer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private boolean ready;
    private boolean paused;
    private String text;
    private SynthesizerListener listener;

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /**
     * Each call here builds a new TextToSpeech engine and replaces the kept synthesizer, whereas
     * the iFlytek SDK gives null until SpeechUtility has been created.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        final SpeechSynthesizer created = new SpeechSynthesizer();
        created.textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            created.ready = status == TextToSpeech.SUCCESS;
            if (created.ready) {
                created.textToSpeech.setLanguage(Locale.CHINA);
            }
            if (initListener != null) {
                initListener.onInit(created.ready ? 0 : ERROR_ENGINE_NOT_READY);
            }
        });
        created.textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                created.handler.post(() -> {
                    if (created.listener != null) {
                        created.listener.onSpeakBegin();
                    }
                });
            }

            @Override
            public void onDone(String utteranceId) {
                created.handler.post(() -> {
                    if (created.listener != null) {
                        created.listener.onCompleted(null);
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                created.handler.post(() -> {
                    if (created.listener != null) {
                        created.listener.onCompleted(new SpeechError(TextToSpeech.ERROR));
                    }
                });
            }
        });
        synthesizer = created;
        return created;
    }

    /**
     * Voice, speed and the like are the system engine's own here.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (!ready) {
            return ERROR_ENGINE_NOT_READY;
        }
        this.text = text;
        this.listener = listener;
        paused = false;
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        return 0;
    }

    public void pauseSpeaking() {
        if (text != null && !paused) {
            paused = true;
            textToSpeech.stop();
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (paused) {
            paused = false;
            if (listener != null) {
                listener.onSpeakResumed();
            }
            // Speaking the whole text again makes TextToSpeech call onStart once more, so after
            // onSpeakResumed the listener also gets onSpeakBegin again, which the iFlytek SDK does
            // not send on a resume.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech");
        }
    }

    public void stopSpeaking() {
        text = null;
        textToSpeech.stop();
    }

    public boolean destroy() {
        textToSpeech.shutdown();
        synthesizer = null;
        return true;
    }
}
