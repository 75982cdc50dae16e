package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * One grow-up stage of a fish type: the level it starts at, its name and description.
 */
public class DTOFishStage extends DTOBaseModel {
    @SerializedName(value = "stage")
    private int stage;

    @SerializedName(value = "level")
    private int level;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "description")
    private String description;

    public int getStage() {
        return stage;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
