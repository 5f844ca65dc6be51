/*
 * Lazily creates one shared thread pool for material downloads and hands it out through executor.
 * The first read builds it under a lock with a second null check on the volatile field, so
 * concurrent first callers get the same pool and later reads skip the lock. Tasks wait in an
 * unbounded queue, and idle threads, core ones included, end after five seconds.
 */
package com.sohu.scadsdk.networkservice

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 *  素材下载使用的线程池
 */
object DownloadTaskExecutor {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * On a 4-core device this gives 5 core and 9 maximum threads.
     */
    private val CORE_POOL_SIZE = CPU_COUNT + 1
    private val MAX_POOL_SIZE = CPU_COUNT * 2 + 1
    private const val KEEP_ALIVE_TIME = 5
    const val EXECUTOR_PREFIX = "SCAds_immediate_material_thread:"

    val executor: ThreadPoolExecutor?
        get() {
            if (sExecutor == null) {
                synchronized(ThreadFactory::class.java) {
                    if (sExecutor == null) {
                    sExecutor = ThreadPoolExecutor(
                        CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(),
                        TimeUnit.SECONDS, sQueue, threadFactory
                    )
                    sExecutor?.allowCoreThreadTimeOut(true)
                    }
                }
            }
            return sExecutor
        }

    @Volatile
    private var sExecutor: ThreadPoolExecutor? = null
    private val sQueue: BlockingQueue<Runnable> =
        LinkedBlockingQueue<Runnable>()

    private val threadFactory: ThreadFactory = object : ThreadFactory {
        private val threadNum = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val result = Thread(
                r,
                "$EXECUTOR_PREFIX${threadNum.getAndIncrement()}"
            )
            // Priority 10 equals Thread.MAX_PRIORITY; threads are named with the prefix followed
            // by 1, 2, 3 and so on.
            result.setPriority(10)
            return result
        }
    }
}
