/*
 * An immutable holder for one bubble that has been chosen for display. It combines per-line values
 * (text, showVoice, voiceSecond), bubble-group values (disappearAfter, eventName, the answer pair)
 * and a bubbleType code. The value is passed in by the caller, and its meaning is defined outside
 * this class.
 */
package com.zalrevio.module.fishgame.data;

public class BubbleSelectedBean {
    private String text;
    private boolean showVoice;
    private int voiceSecond;
    private int disappearAfter;
    private String eventName;
    private int bubbleType;
    /**
     * The same type as DTOBubble.answerList, so the answer texts for the apple and boy choices can
     * be carried along with the bubble.
     */
    private DTOBubbleCfg.DTOAnswerBean dtoAnswers;

    /**
     * Plain field copies with no checks; null text or null answers are stored as given.
     */
    public BubbleSelectedBean(String text, boolean showVoice, int voiceSecond, int disappearAfter, String eventName, int bubbleType, DTOBubbleCfg.DTOAnswerBean dtoAnswers) {
        this.text = text;
        this.showVoice = showVoice;
        this.voiceSecond = voiceSecond;
        this.disappearAfter = disappearAfter;
        this.eventName = eventName;
        this.bubbleType = bubbleType;
        this.dtoAnswers = dtoAnswers;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    public int getDisappearAfter() {
        return disappearAfter;
    }

    public DTOBubbleCfg.DTOAnswerBean getDtoAnswers() {
        return dtoAnswers;
    }

    public String getEventName() {
        return eventName;
    }

    public String getText() {
        return text;
    }

    public int getVoiceSecond() {
        return voiceSecond;
    }

    public boolean isShowVoice() {
        return showVoice;
    }
}
