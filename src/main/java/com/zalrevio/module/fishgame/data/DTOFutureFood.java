/*
 * Gson model holding a title, a tips text and a list of DTOFood. isAvailable looks only at the
 * title, so tips and foodList can be absent (Gson leaves them null) and the model still passes.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.StringUtils;

import java.util.List;

/**
 * 时光食盒外食物信息
 *
 */
public class DTOFutureFood extends DTOBaseModel {
    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "tips")
    private String tips;

    @SerializedName(value = "foodList")
    private List<DTOFood> foodList;

    public List<DTOFood> getFoodList() {
        return foodList;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(title);
    }

    public void setFoodList(List<DTOFood> foodList) {
        this.foodList = foodList;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
