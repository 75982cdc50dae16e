package com.zalrevio.module.coinservice.task;

/**
 * A gold task of the task server.
 */
public class BaseTQTask {

    /**
     * The "data" a task's completion sends: its number, id, the amount done and when, joined by
     * underscores.
     */
    public static String buildTaskParams(int taskSn, int taskId, int amount, long time) {
        return taskSn + "_" + taskId + "_" + amount + "_" + time;
    }
}
