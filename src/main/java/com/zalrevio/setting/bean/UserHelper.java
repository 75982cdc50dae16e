package com.zalrevio.setting.bean;

/**
 * A question of the help page and its answer, under its group (type).
 */
public class UserHelper {

    private String id;
    private String type;
    private String question;
    private String answer;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
