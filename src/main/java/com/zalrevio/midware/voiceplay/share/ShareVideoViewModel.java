/*
 * Holds a voice report in LiveData, scoped per fragment through ViewModelProviders, for sharing
 * code to read through getVideoData.
 */
package com.zalrevio.midware.voiceplay.share;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;

/**
 * The report last played, for sharing.
 */
public class ShareVideoViewModel extends ViewModel {

    /**
     * Starts empty; observers get nothing until a caller sets a value.
     */
    private final MutableLiveData<DTOVoicePlayModel> videoData = new MutableLiveData<>();

    public static ShareVideoViewModel get(Fragment fragment) {
        return ViewModelProviders.of(fragment).get(ShareVideoViewModel.class);
    }

    public MutableLiveData<DTOVoicePlayModel> getVideoData() {
        return videoData;
    }
}
