/*
 * Runs tasks on one shared background pool.
 */
package com.zalrevio.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务
 */
public class AsyncExecutor {

    /**
     * Threads are made on demand and idle ones reused, with no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
