/*
 * Data of one life-index entry. It is usable only when both name and level are non-empty, and it
 * also carries a colour, a detail, a stat code and a clothing temperature tip. onExposure sends a
 * "show" statistics event built from the item's name, its statCode and the position given to
 * setFromType.
 */
package com.zalrevio.module.weather.lifeindex.dto;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 生活指数; type "2" is a promoted item that reports its own exposure.
 */
public class DTOLifeIndexItem extends DTOBaseModel {

    private String name;
    private String type;
    private String level;
    private String detail;
    private String levelColor;
    private String statCode;
    private String clothIndexTempTip;
    /**
     * Null until setFromType is called. It is sent as the event position, so set it before
     * onExposure.
     */
    private String fromType;

    @Override
    public boolean isAvailable() {
        return name != null && !name.isEmpty() && level != null && !level.isEmpty();
    }

    /**
     * Uses the same rule as isAvailable: name and level must both be non-empty.
     */
    public boolean isValidate() {
        return isAvailable();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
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

    public String getStatCode() {
        return statCode;
    }

    public String getClothIndexTempTip() {
        return clothIndexTempTip;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void onExposure() {
        StatisticsService.report(new StatisticsEvent().setEventType("show").setItemName(name)
                .setStatCode(statCode).setPosition(fromType));
    }
}
