/*
 * Runs background work on a lazily built thread pool and main-thread work on Handlers, and can
 * cancel either kind when an activity is destroyed. Calls made on the main thread with an activity
 * record the task under that activity before it is queued. TaskPoolExecutor drops each finished
 * task from that record by posting back to the main thread. onActivityDestroy pulls that
 * activity's tasks from the pool queue and clears its own Handler. Calls made off the main thread
 * skip the pool and run the task in place on the caller's thread.
 */
package com.sohu.scad.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

object TaskExecutor {
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
    /**
     * With 4 processors this gives 5 core threads and a maximum of 9. Because sQueue is unbounded,
     * extra tasks wait in the queue and no thread beyond the core size is started.
     */
    private val CORE_POOL_SIZE = CPU_COUNT + 1
    private val MAX_POOL_SIZE = 2 * CPU_COUNT + 1
    private const val KEEP_ALIVE_TIME = 5L
    private val sQueue: BlockingQueue<Runnable> = LinkedBlockingQueue()
    /**
     * Holds each activity's tasks that were submitted from the main thread. An entry is removed
     * whole in onActivityDestroy, and single tasks are removed after they finish.
     */
    private val sActivityRelatedExecutorRunnables: MutableMap<Activity, MutableList<Runnable>> = LinkedHashMap()
    /**
     * Each activity gets its own Handler, so destroying one activity clears only the callbacks
     * posted for it.
     */
    private val sActivityRelatedMainHandlerMap: MutableMap<Activity, Handler> = LinkedHashMap()

    private val threadFactory: ThreadFactory = object : ThreadFactory {
        // Thread numbers start at 1 and go up for every thread the pool creates, including
        // replacements for threads that timed out.
        private val threadNum = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "AdFramework thread:" + threadNum.getAndIncrement())
            thread.priority = Thread.MAX_PRIORITY
            return thread
        }
    }

    /**
     * Volatile so that the unlocked null check in the getter sees a pool fully built by another
     * thread.
     */
    @Volatile private var sExecutor: ThreadPoolExecutor? = null

    private val executor: ThreadPoolExecutor?
        get() {
            if (sExecutor == null) {
                synchronized(TaskExecutor::class.java) {
                    if (sExecutor == null) {
                        sExecutor = TaskPoolExecutor(
                            CORE_POOL_SIZE,
                            MAX_POOL_SIZE,
                            TimeUnit.SECONDS,
                            sQueue,
                            threadFactory
                        )
                        if (sExecutor != null) {
                            // Lets idle core threads end after the 5-second keep-alive, so an idle
                            // pool holds no threads.
                            sExecutor!!.allowCoreThreadTimeOut(true)
                        }
                    }
                }
            }
            return sExecutor
        }

    /**
     * Shared main-thread Handler, also used by TaskPoolExecutor to post its cleanup.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun getMainHandler(activity: Activity): Handler {
        var handler = sActivityRelatedMainHandlerMap[activity]
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
            sActivityRelatedMainHandlerMap[activity] = handler
        }
        return handler
    }

    private fun recordActivityRelatedExecutorRunnable(activity: Activity, runnable: Runnable) {
        var runnables = sActivityRelatedExecutorRunnables[activity]
        if (runnables == null) {
            runnables = LinkedList()
            sActivityRelatedExecutorRunnables[activity] = runnables
        }
        runnables.add(runnable)
    }

    /**
     * Removes only the first matching entry and stops there; does nothing when no activity has
     * recorded tasks.
     */
    internal fun removeActivityRelatedExecutorRunnable(runnable: Runnable) {
        try {
            if (sActivityRelatedExecutorRunnables.isEmpty()) {
                return
            }
            for (runnables in sActivityRelatedExecutorRunnables.values) {
                if (runnables.remove(runnable)) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A finishing activity drops the task without running it.
     */
    fun execute(activity: Activity, task: Runnable) {
        if (activity.isFinishing()) {
            return
        }
        // Off the main thread the task runs in place; from the main thread it goes to the pool
        if (Looper.myLooper() != Looper.getMainLooper()) {
            task.run()
            return
        }
        // Recorded before submission, so onActivityDestroy can still find it while it waits in the
        // queue.
        recordActivityRelatedExecutorRunnable(activity, task)
        val executor = executor
        executor?.execute(task)
    }

    fun execute(task: Runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            task.run()
        } else {
            val executor = executor
            executor?.execute(task)
        }

    }



    fun onActivityDestroy(activity: Activity) {
        // Only tasks still waiting in the queue can be taken back out of the pool; tasks already
        // running go on to finish.
        val runnables = sActivityRelatedExecutorRunnables.remove(activity)
        if (runnables != null) {
            for (runnable in runnables) {
                // Reads sExecutor directly so that destroying an activity never creates a pool.
                if (sExecutor != null) {
                    sExecutor!!.remove(runnable)
                }
            }
        }
        val handler = sActivityRelatedMainHandlerMap.remove(activity)
        handler?.removeCallbacksAndMessages(null)
    }

    fun remove(task: Runnable) {
        // The getter creates the pool if none exists yet.
        val executor = executor
        executor?.remove(task)
    }

    fun removeTaskOnUiThread(activity: Activity?, task: Runnable) {
        // With an activity that never scheduled anything there is no Handler, so nothing is
        // removed. A null activity targets the shared mainHandler.
        val handler = if (activity != null) sActivityRelatedMainHandlerMap[activity] else mainHandler
        handler?.removeCallbacks(task)
    }

    fun removeTaskOnUiThread(task: Runnable) {
        removeTaskOnUiThread(null, task)
    }

    fun runTaskOnUiThread(activity: Activity, task: Runnable) {
        scheduleTaskOnUiThread(activity, task, 0)
    }

    /**
     * The delay is in milliseconds. A finishing activity drops the task, and a Handler is created
     * for the activity on its first use.
     */
    fun scheduleTaskOnUiThread(activity: Activity, task: Runnable, delay: Long) {
        if (activity.isFinishing()) {
            return
        }
        val handler = getMainHandler(activity)
        handler.postDelayed(task, delay)
    }

    fun scheduleTaskOnUiThread(task: Runnable, delay: Long) {
        val handler = mainHandler
        handler.postDelayed(task, delay)
    }

    /**
     * Callable from Java as a static method.
     */
    @JvmStatic
    fun runTaskOnUiThread(task: Runnable) {
        scheduleTaskOnUiThread(task, 0)
    }
}
