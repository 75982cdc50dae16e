/*
 * Gson fills rewardList from the JSON key of the same name; the list stays null when the reply
 * lacks that key.
 */
package com.zalrevio.module.coinservice.task;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What completing a task gave.
 */
public class DTOTQTaskReward extends DTOBaseModel {
    @SerializedName(value = "rewardList")
    private List<DTOTQTaskRewardListBean> rewardList;

    public List<DTOTQTaskRewardListBean> getRewardList() {
        return rewardList;
    }
}
