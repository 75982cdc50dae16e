package com.zalrevio.setting.bean;

import java.io.Serializable;

/**
 * One of the user's messages on the message board, and the reply to it.
 */
public class FeedbackDetail implements Serializable {

    private String content;
    private String reply;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }
}
