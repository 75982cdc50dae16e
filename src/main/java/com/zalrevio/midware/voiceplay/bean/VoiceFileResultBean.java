package com.zalrevio.midware.voiceplay.bean;

/**
 * A step of preparing the broadcast: 1 loading, 2 ready, 3 timeout, 4 error, 5 a message.
 */
public class VoiceFileResultBean {

    private final int type;
    private final String message;

    public VoiceFileResultBean(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
