package com.zalrevio.module.coinservice.task;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * One reward of a completed task; mode 3 is a reward to the fish.
 */
public class DTOTQTaskRewardListBean extends DTOBaseModel {
    @SerializedName(value = "rewardMode")
    private int rewardMode;

    public int getRewardMode() {
        return rewardMode;
    }
}
