/*
 * Holds one fish type as Gson reads it from JSON, along with the list of its grow-up stages.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A fish type and its grow-up stages.
 */
public class DTOFishType extends DTOBaseModel {
    @SerializedName(value = "fishType")
    private String fishType;

    /**
     * Gson fills this from "stageList"; if the key is absent the list stays null, so check it
     * before iterating.
     */
    @SerializedName(value = "stageList")
    private List<DTOFishStage> mDTOFishStageList;

    public String getFishType() {
        return fishType;
    }

    public List<DTOFishStage> getDTOFishStageList() {
        return mDTOFishStageList;
    }
}
