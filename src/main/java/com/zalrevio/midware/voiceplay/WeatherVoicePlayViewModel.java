/*
 * Drives a broadcast screen through two LiveData streams: voiceFileResult reports progress as a
 * type code, and playContent carries the sentences and the title to speak. playVoice posts
 * loading, then fetches the report through VoicePlayer. It then posts either ready followed by the
 * content, or error. Instances are scoped to a fragment through ViewModelProviders.
 */
package com.zalrevio.midware.voiceplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.R;
import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;

import java.util.LinkedList;

/**
 * The weather broadcast of a city: the server's report, to be spoken.
 */
public class WeatherVoicePlayViewModel extends ViewModel {

    private final MutableLiveData<VoiceFileResultBean> voiceFileResult = new MutableLiveData<>();
    private final MutableLiveData<Pair<LinkedList<String>, String>> playContent = new MutableLiveData<>();
    private int playSource;

    public static WeatherVoicePlayViewModel get(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(WeatherVoicePlayViewModel.class);
    }

    public MutableLiveData<VoiceFileResultBean> getVoiceFileResult() {
        return voiceFileResult;
    }

    public MutableLiveData<Pair<LinkedList<String>, String>> getPlayContent() {
        return playContent;
    }

    public int getPlaySource() {
        return playSource;
    }

    /**
     * The city's report from the server; an error when it can't be had.
     */
    public void playVoice(final DBMenuArea area, int source, boolean userClick) {
        // Stored so observers can read it through getPlaySource once playContent arrives.
        playSource = source;
        // setValue is synchronous and needs the main thread, so observers see loading before the
        // request goes out.
        voiceFileResult.setValue(new VoiceFileResultBean(1, null));
        final Context context = ActivityProvider.getContext();
        VoicePlayer.fetchReport(context, area, new VoicePlayer.ReportCallback() {
            @Override
            public void onReport(DTOVoicePlayModel report) {
                voiceFileResult.setValue(new VoiceFileResultBean(2, null));
                // The report is a single text, so the list holds one sentence;
                // WeatherVoicePlayView joins the entries for display and speech.
                LinkedList<String> sentences = new LinkedList<>();
                sentences.add(report.getText());
                // A null or empty server title falls back to the voice_title resource formatted
                // with the area's name.
                playContent.setValue(new Pair<>(sentences, TextUtils.isEmpty(report.getTitle())
                        ? context.getString(R.string.voice_title, area.getAreaName()) : report.getTitle()));
            }

            @Override
            public void onFailure() {
                voiceFileResult.setValue(new VoiceFileResultBean(4, null));
            }
        });
    }
}
