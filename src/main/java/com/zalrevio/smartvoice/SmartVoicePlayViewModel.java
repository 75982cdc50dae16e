/*
 * Fetches the voice report for a city and publishes its progress and result through two LiveData
 * fields that the fragment observes. loadVoice sets a first status and asks VoicePlayer for the
 * report. It then sets a second status together with the report and the city's name, or a failure
 * status.
 */
package com.zalrevio.smartvoice;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.midware.voiceplay.VoicePlayer;
import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;

/**
 * The voice card's report: asked for through the app's voice path, then handed on with the city's
 * name to be played.
 */
public class SmartVoicePlayViewModel extends ViewModel {

    private final MutableLiveData<VoiceFileResultBean> voiceResult = new MutableLiveData<>();
    private final MutableLiveData<Pair<DTOVoicePlayModel, String>> shareVideoData = new MutableLiveData<>();

    /**
     * Scoped to the fragment, so calls for the same fragment share one instance and its LiveData.
     */
    public static SmartVoicePlayViewModel get(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(SmartVoicePlayViewModel.class);
    }

    public MutableLiveData<VoiceFileResultBean> getVoiceResult() {
        return voiceResult;
    }

    public MutableLiveData<Pair<DTOVoicePlayModel, String>> getShareVideoData() {
        return shareVideoData;
    }

    public void loadVoice(final DBMenuArea area, boolean userClick, Object source, boolean autoPlay) {
        if (area == null) {
            return;
        }
        // Code 1 is set before the request, and the callback replaces it with 2 or 4. Because
        // setValue works only on the main thread, VoicePlayer must call back there.
        voiceResult.setValue(new VoiceFileResultBean(1, null));
        VoicePlayer.fetchReport(ActivityProvider.getAppContext(), area, new VoicePlayer.ReportCallback() {
            @Override
            public void onReport(DTOVoicePlayModel report) {
                voiceResult.setValue(new VoiceFileResultBean(2, null));
                shareVideoData.setValue(new Pair<>(report, area.getAreaName()));
            }

            @Override
            public void onFailure() {
                voiceResult.setValue(new VoiceFileResultBean(4, null));
            }
        });
    }
}
