/*
 * Gives each coin task a fixed number, a short name and a readable description, all read through
 * getters.
 */
package com.zalrevio.module.coinservice.task;

/**
 * 任务类型枚举
 *
 * <p>定义金币任务的类型编号、名称和描述</p>
 */
@Deprecated
public enum TaskType {

    /**
     * Task numbers run from 2 to 4. Nothing here looks up a constant by its number.
     */
    TASK_LOOK_HOUR_DETAIL(2,"kanxiaoshitianqi","小时天气任务"),
    TASK_LOOK_HOUR_AQI(3,"kantianqizhiliang","空气质量任务"),
    TASK_LOOK_HOUR_LIFE_DETAIL(4,"kanshenghuozhishu","生活指数任务");


    int taskSn;

    String taskName;
    String description;

    public int getTaskSn() {
        return taskSn;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDescription() {
        return description;
    }


    /**
     * Enum constructors are implicitly private, so only the three constants above are ever
     * created.
     */
    TaskType(int taskSn, String taskName, String description) {
        this.taskSn = taskSn;
        this.taskName = taskName;
        this.description = description;
    }
}
