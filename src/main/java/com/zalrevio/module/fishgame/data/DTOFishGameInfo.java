/*
 * Gson target for the fish game reply, with each field read from the JSON key of the same name.
 * Only the fish decides availability, so the lists may be null or empty and the info still counts
 * as available.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The fish game's state for the user: the fish, its follower fish, each game's plays left and the
 * tasks that earn gold.
 */
public class DTOFishGameInfo extends DTOBaseModel {
    @SerializedName(value = "fishInfo")
    private DTOFishInfo fishInfo;

    /**
     * followerFishInUse and allFollowerFish share one element type but arrive as separate lists
     * from the server.
     */
    @SerializedName(value = "followerFishInUse")
    private List<DTOFollowFishBean> followerFishInUse;

    @SerializedName(value = "allFollowerFish")
    private List<DTOFollowFishBean> allFollowerFish;

    @SerializedName(value = "gameTimes")
    private List<DTOGameTimesBean> gameTimes;

    @SerializedName(value = "taskList")
    private List<DTOTaskInfo> taskList;

    public DTOFishInfo getFishInfo() {
        return fishInfo;
    }

    public List<DTOFollowFishBean> getFollowerFishInUse() {
        return followerFishInUse;
    }

    public List<DTOFollowFishBean> getAllFollowerFish() {
        return allFollowerFish;
    }

    public List<DTOGameTimesBean> getGameTimes() {
        return gameTimes;
    }

    public List<DTOTaskInfo> getTaskList() {
        return taskList;
    }

    @Override
    public boolean isAvailable() {
        // Delegates to DTOFishInfo, which needs a non-empty fishType.
        return DTOBaseModel.isValidate(fishInfo);
    }
}
