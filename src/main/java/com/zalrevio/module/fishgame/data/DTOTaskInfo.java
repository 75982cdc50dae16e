/*
 * Gson model for one task entry with link, click type, id, status, name and serial number.
 * isAvailable requires only a non-empty taskName. The int fields default to 0 when their keys are
 * absent, so a status or taskId of 0 cannot be told apart from a missing value.
 */
package com.zalrevio.module.fishgame.data;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.weatherapm.android.StringUtils;

/**
 * 任务列表的信息
 */
public class DTOTaskInfo extends DTOBaseModel {
    @SerializedName(value = "link")
    private String link;

    @SerializedName(value = "clickType")
    private String clickType;

    @SerializedName(value = "taskId")
    private int taskId;

    @SerializedName(value = "status")
    private int status;

    @SerializedName(value = "taskName")
    private String taskName;

    @SerializedName(value = "taskSn")
    private int taskSn;

    public String getClickType() {
        return clickType;
    }

    public String getLink() {
        return link;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskSn() {
        return taskSn;
    }

    @Override
    public boolean isAvailable() {
        // link and clickType are not checked, so an available task may carry no link.
        return StringUtils.isNotEmpty(taskName);
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskSn(int taskSn) {
        this.taskSn = taskSn;
    }
}
