/*
 * One static instance holds a scheduled pool of two daemon threads named sc-tracking, so at most
 * two report tasks run at once and the rest wait in its queue.
 */
package com.sohu.scadsdk.tracking;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The background threads of the ad reports: runs a task now or after a delay in milliseconds.
 */
public final class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    /**
     * Daemon threads do not keep the process alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "sc-tracking");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    public void schedule(Runnable task, long delayMillis) {
        // A negative delay is clamped to 0, so that task runs as soon as a thread is free.
        mExecutor.schedule(task, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
    }
}
