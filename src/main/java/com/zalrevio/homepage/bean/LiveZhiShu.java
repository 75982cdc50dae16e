package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * A life index of a day: its name, level and advice, the level's colour word (red for unsuitable;
 * cold, cool, comfortable or hot for clothing) and yesterday's weather for comparison.
 */
public class LiveZhiShu implements Serializable {

    private String name;
    private String level;
    private String detail;
    private String levelColor;
    private String yesterdayWea;

    public LiveZhiShu(String name, String level, String detail, String levelColor) {
        this.name = name;
        this.level = level;
        this.detail = detail;
        this.levelColor = levelColor;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getDetail() {
        return detail;
    }

    public String getLevelColor() {
        return levelColor;
    }

    public String getYesterdayWea() {
        return yesterdayWea;
    }
}
