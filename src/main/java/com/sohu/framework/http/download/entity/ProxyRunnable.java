package com.sohu.framework.http.download.entity;

/**
 * Runs a download task on an executor, ordered by priority (higher first) where the executor's
 * queue is a priority queue.
 */
public class ProxyRunnable implements Runnable, Comparable<ProxyRunnable> {
    public final int priority;
    private final Runnable mRunnable;

    public ProxyRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.mRunnable = runnable;
    }

    @Override
    public void run() {
        mRunnable.run();
    }

    @Override
    public int compareTo(ProxyRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
