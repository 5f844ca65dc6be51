/*
 * Thread pool with a fixed 5-second keep-alive in the given time unit. After each task ends,
 * normally or by an exception, it posts that task's removal from TaskExecutor's per-activity
 * record to the main thread.
 */
package com.sohu.scad.utils

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskPoolExecutor(
    corePoolSize: Int, maxPoolSize: Int,
    timeUnit: TimeUnit?,
    workQueue: BlockingQueue<Runnable>?,
    threadFactory: ThreadFactory?,
) :
    ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        5L,
        timeUnit,
        workQueue,
        threadFactory
    ), AutoCloseable {
    override fun afterExecute(r: Runnable, t: Throwable?) {
        super.afterExecute(r, t)
        // Forget the finished task on the main thread, where the activity bookkeeping lives
        TaskExecutor.mainHandler.post(Runnable { removeFinishedRunnable(r) })
    }

    override fun close() {
        // shutdown lets queued tasks finish and does not wait for them.
        shutdown()
    }

    companion object {
        @JvmStatic
        private fun removeFinishedRunnable(runnable: Runnable) {
            TaskExecutor.removeActivityRelatedExecutorRunnable(runnable)
        }
    }
}
