/*
 * Describes one kind of follower fish as Gson reads it from JSON. Every value except the owned
 * count has a setter, so the client can change those fields locally, but the count comes only from
 * the parsed JSON.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A follower fish the user owns (number of them), with the experience it gives and whether it
 * follows the fish.
 */
public class DTOFollowFishBean extends DTOBaseModel {
    @SerializedName(value = "subType")
    private int subType;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "image")
    private String image;

    @SerializedName(value = "exp")
    private int exp;

    /**
     * Has no setter, so this count changes only when a new response is parsed.
     */
    @SerializedName(value = "number")
    private int number;

    /**
     * True when this fish follows the user's fish; setFollower lets the client change the flag
     * without a new response.
     */
    @SerializedName(value = "follower")
    private boolean follower;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getNumber() {
        return number;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }
}
