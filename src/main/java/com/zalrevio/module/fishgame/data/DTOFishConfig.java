/*
 * Gson model for fish configuration that maps the JSON keys fishTypeList and fishNameList onto two
 * lists. isAvailable accepts it when either list is non-empty, so a config with only names or only
 * types still counts as usable.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.CollectionUtils;

import java.util.List;

public class DTOFishConfig extends DTOBaseModel {
    @SerializedName(value = "fishTypeList")
    private List<DTOFishType> mDTOFishTypeList;

    @SerializedName(value = "fishNameList")
    private List<String> mFishNameList;

    /**
     * Getters return the stored list as set by Gson or the setter, not a copy.
     */
    public List<DTOFishType> getDTOFishTypeList() {
        return mDTOFishTypeList;
    }

    public List<String> getFishNameList() {
        return mFishNameList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtils.isNotEmpty(mFishNameList) || CollectionUtils.isNotEmpty(mDTOFishTypeList);
    }

    public void setDTOFishTypeList(List<DTOFishType> DTOFishTypeList) {
        mDTOFishTypeList = DTOFishTypeList;
    }

    public void setFishNameList(List<String> fishNameList) {
        mFishNameList = fishNameList;
    }
}
