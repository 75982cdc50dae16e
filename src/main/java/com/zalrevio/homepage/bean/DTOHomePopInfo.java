package com.zalrevio.homepage.bean;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;

/**
 * The home popup the server gives when a floating window, widget or notification is off: its text,
 * its button and the page the button opens.
 */
public class DTOHomePopInfo extends DTOBaseModel {

    private String title;
    private String content;
    private String buttonText;
    private String link;

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(buttonText);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }
}
