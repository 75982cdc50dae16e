/*
 * Reports, for one game id, how many plays remain, as Gson reads them; both numbers stay 0 when
 * the JSON leaves them out.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * How many plays of a game are left.
 */
public class DTOGameTimesBean extends DTOBaseModel {
    @SerializedName(value = "gameId")
    private int gameId;

    @SerializedName(value = "playTimes")
    private int playTimes;

    public int getGameId() {
        return gameId;
    }

    public int getPlayTimes() {
        return playTimes;
    }
}
