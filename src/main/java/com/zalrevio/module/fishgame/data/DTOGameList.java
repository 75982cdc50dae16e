/*
 * Gson model holding two game lists, one locked and one unlocked, both built from the nested
 * DTOUnlockGameListBean. The whole model counts as available when either list has entries, but the
 * entries themselves are not checked here. Each bean has its own isAvailable that callers can use
 * to filter items.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.StringUtils;

import java.util.List;

public class DTOGameList extends DTOBaseModel {

    @SerializedName("lockGameList")
    private List<DTOUnlockGameListBean> lockGameList;
    @SerializedName("unlockGameList")
    private List<DTOUnlockGameListBean> unlockGameList;

    public List<DTOUnlockGameListBean> getLockGameList() {
        return lockGameList;
    }

    public List<DTOUnlockGameListBean> getUnlockGameList() {
        return unlockGameList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtils.isNotEmpty(unlockGameList) || CollectionUtils.isNotEmpty(lockGameList);
    }

    public void setLockGameList(List<DTOUnlockGameListBean> lockGameList) {
        this.lockGameList = lockGameList;
    }

    public void setUnlockGameList(List<DTOUnlockGameListBean> unlockGameList) {
        this.unlockGameList = unlockGameList;
    }

    /**
     * One game entry, used for both the locked and the unlocked list despite its name; fields map
     * to the JSON keys of the same names.
     */
    public static class DTOUnlockGameListBean extends DTOBaseModel {
        @SerializedName("icon")
        private String icon;
        @SerializedName("id")
        private long id;
        @SerializedName("life")
        private int life;
        @SerializedName("link")
        private String link;
        @SerializedName("name")
        private String name;

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public int getLife() {
            return life;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean isAvailable() {
            // An entry needs name and icon to pass StringUtils.isNotEmpty and a positive id; link
            // and life are not checked, so an entry without a link still passes. When the id key
            // is absent, the long keeps its default 0 and the entry fails.
            return StringUtils.isNotEmpty(name, icon) && id > 0;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLife(int life) {
            this.life = life;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
