/*
 * Runs work on three fixed-size thread pools and on the Android main thread, all shared through
 * one lazily created instance. Every pool task is wrapped in ComparableRunnable and held in a
 * PriorityBlockingQueue, so tasks waiting for a free thread leave in priority order (1 important,
 * 0 normal, -1 unimportant) and, within one priority, in submission order. The general pool has 8
 * threads, the download pool 1 thread that can be resized, and the statistic pool 2 threads.
 * shutdown stops all three pools and clears the instance, so the next getInstance call builds a
 * new set of pools.
 */
package com.valsaro.player.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 任务执行器，提供任务队列。可执行在线程池中执行的任务和UI线程执行的任务
 * 
 */
public class TaskExecutor {
    private static final String TAG = "TaskExecutor";

    /**
     * Read and written only under the class lock, both in getInstance and in shutdown, which
     * resets it to null.
     */
    private static TaskExecutor mInstance;

    public static final int CORE_POOL_SIZE = 8;

    public static final int DOWNLOAD_POOL_SIZ = 1;

    private ThreadPoolExecutor mExecutor;

    private Handler mHandler;

    private BlockingQueue<Runnable> mTaskQueue = new PriorityBlockingQueue<Runnable>();

    private BlockingQueue<Runnable> mDownloadTaskQueue;

    private ThreadPoolExecutor mDownloadExecutor;

    private BlockingQueue<Runnable> mStatisticTaskQueue;

    private ThreadPoolExecutor mStatisticExecutor;


    private TaskExecutor() {
        // Core and maximum sizes are equal, so each pool keeps a fixed thread count; execute
        // starts a new thread while fewer than the core size are running and queues the task
        // otherwise, so priority ordering only affects tasks that have to wait. The one-second
        // keep-alive does not retire core threads, because core timeouts are not enabled here.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 1, TimeUnit.SECONDS, mTaskQueue);
        mDownloadTaskQueue = new PriorityBlockingQueue<Runnable>();
        mDownloadExecutor = new ThreadPoolExecutor(DOWNLOAD_POOL_SIZ, DOWNLOAD_POOL_SIZ, 1, TimeUnit.SECONDS,
                mDownloadTaskQueue);
        mStatisticTaskQueue = new PriorityBlockingQueue<Runnable>();
        mStatisticExecutor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
                mStatisticTaskQueue);
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread
        // posts them.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized on the class, the same lock shutdown takes, so creating the instance and
     * shutting it down cannot interleave.
     */
    public synchronized static TaskExecutor getInstance() {
        if (mInstance == null) {
            LogManager.d(TAG, "TaskExecutor established");
            mInstance = new TaskExecutor();
        }
        return mInstance;
    }

    public void executeDownloadTask(Runnable command) {
        // Returning here keeps execute from rejecting the task after shutdown; the task is dropped
        // and only an error is logged.
        if (mDownloadExecutor.isShutdown()) {
            LogManager.e(TAG, "mDownloadExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, 0);
        mDownloadExecutor.execute(createrateR);
    }

    public void executeImportantTask(Runnable command) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        // Priority 1 sorts ahead of every queued priority 0 and -1 task in the shared general
        // queue.
        ComparableRunnable createrateR = new ComparableRunnable(command, 1);
        mExecutor.execute(createrateR);
    }

    public boolean executeOnUIThread(Runnable command) {
        return executeOnUIThreadDelayed(command, 0);
    }

    public boolean executeOnUIThreadDelayed(Runnable command, long delayTime) {
        // The delay is in milliseconds; postDelayed returns false when the main looper is quitting
        // and the runnable will not run.
        return mHandler.postDelayed(command, delayTime);
    }

    public void executeStatisticTask(Runnable command) {
        if (mStatisticExecutor.isShutdown()) {
            LogManager.e(TAG, "mStatisticExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, 0);
        mStatisticExecutor.execute(createrateR);
    }

    public void executeTask(Runnable command) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, 0);
        mExecutor.execute(createrateR);
    }

    public void executeUnimportantTask(Runnable command) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, -1);
        mExecutor.execute(createrateR);
    }

    public boolean removeDownloadTask(Runnable command) {
        if (mDownloadExecutor.isShutdown()) {
            LogManager.e(TAG, "mDownloadExecutor is already shutdown");
            return false;
        }
        // Queued tasks are wrapped, so the caller's Runnable is matched by identity against each
        // wrapper's command, and only the first match is removed. A task that is already running
        // is no longer queued and is not removed.
        for (Runnable r : mDownloadTaskQueue) {
            if (r instanceof ComparableRunnable && ((ComparableRunnable) r).command == command) {
                return mDownloadExecutor.remove(r);
            }
        }
        // With no wrapper matched, this tries the raw Runnable and returns false unless that exact
        // object is queued.
        return mDownloadExecutor.remove(command);
    }

    public void setDownloadPoolSize(int size) {
        // Sizes of zero or less, or equal to the current size, are ignored. Growing raises the
        // maximum first and shrinking lowers the core first, so the core size never exceeds the
        // maximum between the two calls; going from 1 to 3 sets maximum 3, then core 3.
        if (size > 0 && size != mDownloadExecutor.getCorePoolSize()) {
            if (size > mDownloadExecutor.getCorePoolSize()) {
                mDownloadExecutor.setMaximumPoolSize(size);
                mDownloadExecutor.setCorePoolSize(size);
            } else {
                mDownloadExecutor.setCorePoolSize(size);
                mDownloadExecutor.setMaximumPoolSize(size);
            }
        }
    }

    public void shutdown(boolean shutdownNow) {
        synchronized (TaskExecutor.class) {
            ThreadPoolExecutor executor = mExecutor;
            // shutdownNow interrupts running tasks and discards queued ones; shutdown lets queued
            // tasks finish but takes no new ones.
            if (shutdownNow) {
                executor.shutdownNow();
                mDownloadExecutor.shutdownNow();
                mStatisticExecutor.shutdownNow();
            } else {
                executor.shutdown();
                mDownloadExecutor.shutdown();
                mStatisticExecutor.shutdown();
            }
            // Later getInstance calls build fresh pools, while code still holding this instance is
            // turned away by the isShutdown checks.
            mInstance = null;
        }

    }

    /**
     * 以命名的方式执行重要任务。命名任务的执行顺序将输出到log中，用于诊断错误。log的输出级别为LogManager.D
     * 
     * */
    public void executeImportantTask(Runnable command, String taskName) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, 1, taskName);
        mExecutor.execute(createrateR);
    }

    /**
     * 以命名的方式执行普通任务。命名任务的执行顺序将输出到log中，用于诊断错误。log的输出级别为LogManager.D
     * 
     * */
    public void executeTask(Runnable command, String taskName) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, 0, taskName);
        mExecutor.execute(createrateR);
    }

    /**
     * 以命名的方式执行非重要任务。命名任务的执行顺序将输出到log中，用于诊断错误。log的输出级别为LogManager.D
     * 
     * */
    public void executeUnimportantTask(Runnable command, String taskName) {
        if (mExecutor.isShutdown()) {
            LogManager.e(TAG, "mExecutor is already shutdown");
            return;
        }
        ComparableRunnable createrateR = new ComparableRunnable(command, -1, taskName);
        mExecutor.execute(createrateR);
    }

    /**
     * Carries a priority and a global sequence number so PriorityBlockingQueue, which takes the
     * smallest element first, yields higher priorities first and earlier submissions first within
     * a priority.
     */
    public static class ComparableRunnable implements Runnable, Comparable<ComparableRunnable> {
        private int priority;
        private Runnable command;
        private long seqNum;
        private String mName;
        /**
         * Static, so sequence numbers rise across all three pools rather than per pool.
         */
        private final static AtomicLong seq = new AtomicLong(0);

        public ComparableRunnable(Runnable command, int priority) {
            this.priority = priority;
            this.command = command;
            seqNum = seq.getAndIncrement();
        }

        public ComparableRunnable(Runnable command, int priority, String name) {
            this.priority = priority;
            this.command = command;
            this.mName = name;
            seqNum = seq.getAndIncrement();
        }

        @Override
        public int compareTo(ComparableRunnable another) {
            if(another != this && another.priority != this.priority){
                // With this at priority 1 and another at priority 0 the result is -1, so this task
                // is taken first.
                return (another.priority > this.priority) ? 1 : -1;
            }
            // Equal priorities fall back to submission order: seqNum 4 against 7 gives -1, so the
            // earlier task runs first.
            return this.seqNum < another.seqNum ? -1 : 1;
        }

        @Override
        public void run() {
            // Only tasks submitted with a name log before they run.
            if (mName != null) {
                LogManager.d(TAG, "Task " + mName + " is ready to run, priority is " + priority);
            }
            command.run();
        }

    }
}
