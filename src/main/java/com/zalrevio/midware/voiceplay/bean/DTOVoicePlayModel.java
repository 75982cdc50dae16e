package com.zalrevio.midware.voiceplay.bean;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;

/**
 * A city's spoken weather report from the server: its title and the text to speak.
 */
public class DTOVoicePlayModel extends DTOBaseModel {

    private String title;
    private String text;

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(text);
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
