/*
 * Gson model for a game-unlock popup with a description, an image, a nested button, and the
 * unlocked game's id and level. Availability is layered: the popup needs desc and img to pass
 * StringUtils.isNotEmpty and its button to pass DTOBaseModel.isValidate. The button, in turn,
 * requires name, clickType and link to be non-empty.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.StringUtils;

public class DTOUnlockGamePop extends DTOBaseModel {

    @SerializedName("button")
    private DTOUnlockGameButton button;
    @SerializedName("desc")
    private String desc;
    @SerializedName("img")
    private String img;
    /**
     * Plain ints, so a missing unlockGameId or unlockLevel reads as 0; isAvailable checks neither
     * of them.
     */
    @SerializedName("unlockGameId")
    private int unlockGameId;
    @SerializedName("unlockLevel")
    private int unlockLevel;

    public DTOUnlockGameButton getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getUnlockGameId() {
        return unlockGameId;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    @Override
    public boolean isAvailable() {
        // Text and image alone are not enough; the popup also fails when its button fails
        // DTOBaseModel.isValidate.
        return StringUtils.isNotEmpty(desc, img) && DTOBaseModel.isValidate(button);
    }

    public void setButton(DTOUnlockGameButton button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUnlockGameId(int unlockGameId) {
        this.unlockGameId = unlockGameId;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    /**
     * Button data for the popup; clickType and link are kept as raw strings from the JSON.
     */
    public static class DTOUnlockGameButton extends DTOBaseModel {

        @SerializedName("clickType")
        private String clickType;
        @SerializedName("link")
        private String link;
        @SerializedName("name")
        private String name;

        public String getClickType() {
            return clickType;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean isAvailable() {
            // All three must be non-empty: a button with a name but no link or clickType fails,
            // and so does the popup that holds it.
            return StringUtils.isNotEmpty(name, clickType, link);
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
