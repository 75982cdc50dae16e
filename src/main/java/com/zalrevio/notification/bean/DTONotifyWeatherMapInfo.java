/*
 * Holds the weather map entry for the notification bar: an int switch, an icon URL and a
 * description. The switch is stored and returned but plays no part in the validity check.
 */
package com.zalrevio.notification.bean;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.StringUtils;

/**
 * @desc 天气地图信息
 */
public class DTONotifyWeatherMapInfo extends DTOBaseModel {

    /**
     * 是否开启实时天气地图
     */
    private int effect;

    /**
     * 图标地址
     */
    private String url;

    /**
     * 描述
     */
    private String desc;

    public DTONotifyWeatherMapInfo(int effect, String url, String desc) {
        this.effect = effect;
        this.url = url;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getEffect() {
        return effect;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        // effect is not checked, so an entry whose effect is 0 still counts as available when url
        // and desc pass, and the switch has to be read separately.
        return StringUtils.isNotEmpty(url, desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
