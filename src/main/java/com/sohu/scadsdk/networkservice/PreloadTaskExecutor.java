/*
 * Lazily builds one shared ThreadPoolExecutor for preload work, using double-checked locking on a
 * volatile field. The queue is an unbounded LinkedBlockingQueue, which never fills, so
 * ThreadPoolExecutor never starts threads beyond CORE_POOL_SIZE. Because core threads may time
 * out, idle threads exit after five seconds and the pool can shrink to zero.
 */
package com.sohu.scadsdk.networkservice;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 并发执行队列：适合同时有多个任务请求过来
 *
 */
public class PreloadTaskExecutor {

    public static ThreadPoolExecutor getExecutor() {
        if (sExecutor == null) {
            // The second null check inside the lock ensures that threads racing past the first
            // check still create only one executor.
            synchronized (ThreadFactory.class) {
                if (sExecutor == null) {
                    sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                            TimeUnit.SECONDS, sQueue, threadFactory);
                    // Lets even core threads exit after KEEP_ALIVE_TIME seconds idle.
                    sExecutor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return sExecutor;
    }

    // CPU数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    // 最大线程数
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 异步线程的超时时间，闲置( 5秒)
    private static final int KEEP_ALIVE_TIME = 5;
    // 线程名前缀
    private static final String SUFFIX = "SCAds_preload_material_thread:";

    // 线程执行者
    private static volatile ThreadPoolExecutor sExecutor = null;
    // 线程任务队列
    private static final BlockingQueue<Runnable> sQueue = new LinkedBlockingQueue<>();
    // 线程工厂
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Atomic counter starting at 1, so threads created concurrently still get distinct names
        // like "...thread:1", "...thread:2".
        private final AtomicInteger threadNum = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            final Thread thread = new Thread(runnable, SUFFIX + threadNum.getAndIncrement());
            // 10 equals Thread.MAX_PRIORITY.
            thread.setPriority(10); // 设置线程优先级
            return thread;
        }
    };

}
