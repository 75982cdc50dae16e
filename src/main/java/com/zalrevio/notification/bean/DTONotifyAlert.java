/*
 * Holds one weather alert for the notification bar: a title, a type, a level and a URL to open.
 * Its validity check depends on these four strings only.
 */
package com.zalrevio.notification.bean;

import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.StringUtils;

/**
 * @desc 预警通知
 */
public class DTONotifyAlert extends DTOBaseModel {

    /**
     * 预警标题
     */
    private String title;

    /**
     * 预警类型
     */
    private String alertType;

    /**
     * 预警等级
     */
    private String alertLevel;

    /**
     * 预警跳转地址
     */
    private String alertUrl;

    /**
     * No argument is checked here, so an alert built with empty values can exist and is filtered
     * out only through isAvailable.
     */
    public DTONotifyAlert(String title, String alertType, String alertLevel, String alertUrl) {
        this.title = title;
        this.alertType = alertType;
        this.alertLevel = alertLevel;
        this.alertUrl = alertUrl;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAlertUrl() {
        return alertUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isAvailable() {
        // All four fields are handed to the check, so a change to any one of them, including the
        // URL, can change whether the alert counts as available.
        return StringUtils.isNotEmpty(title, alertType, alertLevel, alertUrl);
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setAlertUrl(String alertUrl) {
        this.alertUrl = alertUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
