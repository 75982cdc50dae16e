/*
 * Holds the level the fish reached, for the level-up popup.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The level-up popup: the level the fish reached.
 */
public class DTOLevelUpPopInfo extends DTOBaseModel {
    @SerializedName(value = "level")
    private int level;

    public int getLevel() {
        return level;
    }

    /**
     * Available only for a positive level, so a missing "level" (Gson leaves 0) marks the data
     * unavailable.
     */
    @Override
    public boolean isAvailable() {
        return level > 0;
    }
}
