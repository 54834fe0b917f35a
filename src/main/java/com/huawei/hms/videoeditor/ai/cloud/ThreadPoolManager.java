/*
 * Hands tasks to one shared static ThreadPoolExecutor through a lazily created singleton. The
 * queue is an unbounded LinkedBlockingDeque, so the executor queues tasks instead of adding
 * threads past its 20 core threads.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager<T> {

    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(20, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(Runnable task) {
        if (executor != null) {
            executor.execute(task);
        }
    }

    public static class InstanceHolder {
        public static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
}
