package com.zalrevio.midware.voiceplay;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;

import java.util.LinkedList;

/**
 * The weather broadcast of a city: its sentences, written from the cached weather, to be spoken.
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
     * An error when the city has no cached weather.
     */
    public void playVoice(DBMenuArea area, int source, boolean userClick) {
        playSource = source;
        voiceFileResult.setValue(new VoiceFileResultBean(1, null));
        AreaWeatherInfo info = AreaWeatherCache.getInstance().getAreaWeather(area);
        if (info == null || info.getSk() == null) {
            voiceFileResult.setValue(new VoiceFileResultBean(4, null));
            return;
        }
        android.content.Context context = ActivityProvider.getContext();
        LinkedList<String> sentences = new LinkedList<>();
        sentences.add(context.getString(R.string.voice_now, area.getAreaName(), info.getSk().getCondition(),
                info.getSk().getSk_temp()));
        OneDayWeather today = info.getToday();
        if (today != null) {
            sentences.add(context.getString(R.string.voice_today, today.getLongWholeWea(), today.getNightTemp(),
                    today.getDayTemp()));
        }
        voiceFileResult.setValue(new VoiceFileResultBean(2, null));
        playContent.setValue(new Pair<>(sentences, context.getString(R.string.voice_title, area.getAreaName())));
    }
}
