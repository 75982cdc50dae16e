/*
 * Gson-mapped configuration for fish-game speech bubbles, with one group per trigger: swimming, no
 * food, random, first screen exposure, level-up or unlock, fish clicks, and a swim question with
 * clickable answers. Each group is a DTOBubble holding display lines, a disappear time, an event
 * name, an answer pair and a daily show limit. isAvailable on the root requires only the afterSwim
 * and firstScreenExposure groups. The nested fish-click, question and answer holders always report
 * themselves available, regardless of their contents.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 气泡类型
 */

public class DTOBubbleCfg extends DTOBaseModel {

    @SerializedName("afterSwim")
    private DTOBubble afterSwim;
    @SerializedName("afterNoFood")
    private DTOBubble afterNoFood;
    @SerializedName("random")
    private DTOBubble random;
    @SerializedName("firstScreenExposure")
    private DTOBubble firstScreenExposure;
    @SerializedName("levelStageUpOrGameUnlock")
    private DTOBubble levelStageUpOrGameUnlock;
    /**
     * Holds two further bubble groups rather than lines, so it has its own nested type.
     */
    @SerializedName("fishClick")
    private DTOFishClickBean fishClick;
    @SerializedName("afterSwimQuestion")
    private DTOAfterSwimQuestionBean afterSwimQuestion;

    public DTOBubble getAfterNoFood() {
        return afterNoFood;
    }

    public DTOBubble getAfterSwim() {
        return afterSwim;
    }

    public DTOAfterSwimQuestionBean getAfterSwimQuestion() {
        return afterSwimQuestion;
    }

    public DTOBubble getFirstScreenExposure() {
        return firstScreenExposure;
    }

    public DTOFishClickBean getFishClick() {
        return fishClick;
    }

    public DTOBubble getLevelStageUpOrGameUnlock() {
        return levelStageUpOrGameUnlock;
    }

    public DTOBubble getRandom() {
        return random;
    }

    public void setAfterNoFood(DTOBubble afterNoFood) {
        this.afterNoFood = afterNoFood;
    }

    public void setAfterSwim(DTOBubble afterSwim) {
        this.afterSwim = afterSwim;
    }

    public void setAfterSwimQuestion(DTOAfterSwimQuestionBean afterSwimQuestion) {
        this.afterSwimQuestion = afterSwimQuestion;
    }

    public void setFirstScreenExposure(DTOBubble firstScreenExposure) {
        this.firstScreenExposure = firstScreenExposure;
    }

    public void setFishClick(DTOFishClickBean fishClick) {
        this.fishClick = fishClick;
    }

    public void setLevelStageUpOrGameUnlock(DTOBubble levelStageUpOrGameUnlock) {
        this.levelStageUpOrGameUnlock = levelStageUpOrGameUnlock;
    }

    public void setRandom(DTOBubble random) {
        this.random = random;
    }

    /**
     * The other groups are not consulted here, so they may still be null on an available config
     * and must be null-checked where they are used.
     */
    @Override
    public boolean isAvailable() {
        return isValidate(afterSwim)
                && isValidate(firstScreenExposure);
    }

    /**
     * One bubble group. Numeric fields default to 0 when their key is missing, so disappearAfter
     * and showTimesPerDay read 0 if the server omits them.
     */
    public static class DTOBubble extends DTOBaseModel {

        @SerializedName("disappearAfter")
        private int disappearAfter;
        @SerializedName("eventName")
        private String eventName;
        /**
         * The candidate lines for this group; availability depends only on this list being
         * non-empty.
         */
        @SerializedName("list")
        private List<DTOBubbleListBean> list;
        /**
         * Despite the name, this holds a single DTOAnswerBean with an apple text and a boy text,
         * not a list.
         */
        @SerializedName("answerList")
        private DTOAnswerBean answerList;
        @SerializedName("showTimesPerDay")
        private int showTimesPerDay;

        public int getDisappearAfter() {
            return disappearAfter;
        }

        public String getEventName() {
            return eventName;
        }

        public List<DTOBubbleListBean> getList() {
            return list;
        }

        public DTOAnswerBean getAnswerList() {
            return answerList;
        }

        public int getShowTimesPerDay() {
            return showTimesPerDay;
        }

        public void setAnswerList(DTOAnswerBean answerList) {
            this.answerList = answerList;
        }

        public void setDisappearAfter(int disappearAfter) {
            this.disappearAfter = disappearAfter;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setList(List<DTOBubbleListBean> list) {
            this.list = list;
        }

        public void setShowTimesPerDay(int showTimesPerDay) {
            this.showTimesPerDay = showTimesPerDay;
        }

        /**
         * Only checks that the list is non-empty. A list whose lines all have empty text still
         * counts as available here; each line's own isAvailable must be checked separately.
         */
        @Override
        public boolean isAvailable() {
            return CollectionUtils.isNotEmpty(list);
        }

    }

    /**
     * A single bubble line. voiceSecond defaults to 0 and showVoice to false when their keys are
     * absent.
     */
    public static class DTOBubbleListBean extends DTOBaseModel {

        @SerializedName("showVoice")
        private boolean showVoice;
        @SerializedName("text")
        private String text;
        @SerializedName("voiceSecond")
        private int voiceSecond;


        public String getText() {
            return text;
        }

        public int getVoiceSecond() {
            return voiceSecond;
        }

        /**
         * Available only when text is non-empty; voice settings are not checked.
         */
        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(text);
        }

        public boolean isShowVoice() {
            return showVoice;
        }

        public void setShowVoice(boolean showVoice) {
            this.showVoice = showVoice;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setVoiceSecond(int voiceSecond) {
            this.voiceSecond = voiceSecond;
        }
    }

    /**
     * Its random and weatherVoice groups may be null even though this holder reports itself
     * available.
     */
    public static class DTOFishClickBean extends DTOBaseModel {

        @SerializedName("random")
        private DTOBubble random;
        @SerializedName("weatherVoice")
        private DTOBubble weatherVoice;

        public DTOBubble getRandom() {
            return random;
        }

        public DTOBubble getWeatherVoice() {
            return weatherVoice;
        }

        public void setRandom(DTOBubble random) {
            this.random = random;
        }

        public void setWeatherVoice(DTOBubble weatherVoice) {
            this.weatherVoice = weatherVoice;
        }

        /**
         * Always true, so passing an isValidate check here says nothing about the contents.
         */
        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /**
     * A question group plus the per-answer follow-up groups, selected by the apple or boy choice.
     */
    public static class DTOAfterSwimQuestionBean extends DTOBaseModel {

        @SerializedName("clickAnswer")
        private DTOClickAnswerBean clickAnswer;
        @SerializedName("question")
        private DTOBubble question;

        public DTOClickAnswerBean getClickAnswer() {
            return clickAnswer;
        }

        public DTOBubble getQuestion() {
            return question;
        }

        public void setClickAnswer(DTOClickAnswerBean clickAnswer) {
            this.clickAnswer = clickAnswer;
        }

        public void setQuestion(DTOBubble question) {
            this.question = question;
        }

        @Override
        public boolean isAvailable() {
            // Always true, so question and clickAnswer still need their own null and availability
            // checks.
            return true;
        }

    }
    /**
     * The follow-up bubble groups keyed by answer, using the same apple and boy keys as
     * DTOAnswerBean.
     */
    public static class DTOClickAnswerBean extends DTOBaseModel {

        @SerializedName("apple")
        private DTOBubble apple;
        @SerializedName("boy")
        private DTOBubble boy;

        public DTOBubble getApple() {
            return apple;
        }

        public DTOBubble getBoy() {
            return boy;
        }

        public void setApple(DTOBubble apple) {
            this.apple = apple;
        }

        public void setBoy(DTOBubble boy) {
            this.boy = boy;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /**
     * The two answer texts shown with a question bubble; either may be null or empty.
     */
    public static class DTOAnswerBean extends DTOBaseModel {

        @SerializedName("apple")
        private String apple;
        @SerializedName("boy")
        private String boy;

        public String getApple() {
            return apple;
        }

        public String getBoy() {
            return boy;
        }

        public void setApple(String apple) {
            this.apple = apple;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        /**
         * Always true, so empty answer strings are accepted.
         */
        @Override
        public boolean isAvailable() {
            return true;
        }
    }
}
