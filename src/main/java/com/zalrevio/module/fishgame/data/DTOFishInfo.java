/*
 * Gson target for the user's fish, with each field filled from the JSON key of the same name;
 * numeric fields absent from the reply stay 0 and strings stay null.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.StringUtils;

/**
 * The user's fish: its type, name, level and stage, how far it is to the next level, its age and the
 * fish changes left.
 */
public class DTOFishInfo extends DTOBaseModel {
    @SerializedName(value = "fishType")
    private String fishType;

    @SerializedName(value = "fishName")
    private String fishName;

    @SerializedName(value = "level")
    private int level;

    @SerializedName(value = "stage")
    private int stage;

    @SerializedName(value = "upgradeRate")
    private int upgradeRate;

    /**
     * Age arrives as a string and is kept exactly as the server sends it.
     */
    @SerializedName(value = "age")
    private String age;

    @SerializedName(value = "remainingFishChangeNum")
    private int remainingFishChangeNum;

    public String getFishType() {
        return fishType;
    }

    public String getFishName() {
        return fishName;
    }

    /**
     * fishName is the only field with a setter; every other field changes only through a new
     * parse.
     */
    public void setFishName(String fishName) {
        this.fishName = fishName;
    }

    public int getLevel() {
        return level;
    }

    public int getStage() {
        return stage;
    }

    public int getUpgradeRate() {
        return upgradeRate;
    }

    public String getAge() {
        return age;
    }

    public int getRemainingFishChangeNum() {
        return remainingFishChangeNum;
    }

    @Override
    public boolean isAvailable() {
        // Only fishType decides availability; a fish with no name or with level 0 still counts.
        return StringUtils.isNotEmpty(fishType);
    }
}
