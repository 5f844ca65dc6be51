/*
 * Runs submitted tasks in submission order on at most a fixed number of worker threads, each tied
 * to one slot whose AtomicBoolean marks it taken. execute queues the task and then claims the
 * first free slot, if any, to start a worker. A worker takes tasks from the shared
 * FIFOBlockingQueue until it finds none within the wait time, then frees its slot and ends, so
 * idle slots hold no thread.
 */
package com.sohu.uploadsdk.commontool;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FIFOFixedCachedTheadPool {

    protected final FIFOBlockingQueue<Runnable> mTaskQueue;

    protected final Thread[] threadArray;

    /**
     * These two entries match POOL_SIZE_DEFAULT for the no-argument constructor; the two-argument
     * constructor replaces the array so its length equals poolSize.
     */
    protected AtomicBoolean[] mProcessState = new AtomicBoolean[] {
            new AtomicBoolean(false), new AtomicBoolean(false) };

    private static final int POOL_SIZE_DEFAULT = 2;

    private static final long THREAD_WAIT_SECONDS_DEFAULT = 20;

    private int mPoolSize = POOL_SIZE_DEFAULT;

    private long mThreadWaitSeconds = THREAD_WAIT_SECONDS_DEFAULT;

    public FIFOFixedCachedTheadPool() {
        mTaskQueue = new FIFOBlockingQueue<Runnable>();
        threadArray = new Thread[mPoolSize];
    }

    /**
     * 初始化线程池参数
     * 
     * @param poolSize
     *            最大线程数
     * @param threadWaitSeconds
     *            线程等待时间（秒），<=0表示立刻销毁，线程内调用：mTaskQueue.poll(seconds);
     */
    public FIFOFixedCachedTheadPool(int poolSize, long threadWaitSeconds) {
        this.mPoolSize = poolSize;
        this.mThreadWaitSeconds = threadWaitSeconds;

        mTaskQueue = new FIFOBlockingQueue<Runnable>();
        // A negative poolSize makes this array creation throw NegativeArraySizeException.
        threadArray = new Thread[mPoolSize];

        // one state per pool slot
        mProcessState = new AtomicBoolean[mPoolSize];
        for (int i = 0; i < mPoolSize; i++) {
            mProcessState[i] = new AtomicBoolean(false);
        }
    }

    public void execute(Runnable command) {

        if(!mTaskQueue.offer(command)){
            return;
        }

        // compareAndSet lets only one caller claim a free slot, so two concurrent execute calls
        // never start threads in the same slot; at most one thread is started per call, and when
        // every slot is taken the task waits for a running worker.
        for (int i = 0; i < mPoolSize; i++) {
            // 当前线程未开始或者已经销毁
            if (mProcessState[i].compareAndSet(false, true)) {
                threadArray[i] = new TaskThread(i);
                // Priority 4 is one step below Thread.NORM_PRIORITY.
                threadArray[i].setPriority(4);
                threadArray[i].start();
                break;
            }
        }
    }

    /**
     * Marking the slot false lets execute, or the same worker, claim it again.
     */
    protected void resetProcessState(int runId) {
        mProcessState[runId].set(false);
    }

    public class TaskThread extends Thread {
        protected int runId;

        public TaskThread(int runId) {
            this.runId = runId;
        }

        @Override
        public void run() {
            while (true) {
                Runnable runnable = null;
                try {
                    // With a wait of zero or less this returns null at once on an empty queue, so
                    // the worker ends as soon as the queue drains.
                    runnable = mTaskQueue.poll(mThreadWaitSeconds,
                            TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // The interrupt is only printed, leaving runnable null, so it is handled the
                    // same way as a timeout.
                    e.printStackTrace();
                }

                if (null == runnable) {
                    // Freeing the slot before checking the queue matters: an execute that queued a
                    // task after the poll timed out but saw this slot still taken started no
                    // thread, and after the reset either that call or this thread claims the slot.
                    resetProcessState(runId);
                    // A task queued while every slot was busy has no thread yet, so take the slot back for it.
                    if (mTaskQueue.isEmpty() || !mProcessState[runId].compareAndSet(false, true)) {
                        break;
                    }
                } else {
                    try {
                        // Tasks run on this worker one at a time, in the order they were queued.
                        runnable.run();
                    } catch (RuntimeException e) {
                        // An exception from a task ends this thread, so its slot is reset first.
                        resetProcessState(runId);
                        // Rethrowing ends this worker; tasks still queued are taken by another
                        // running worker or by a thread started on the next execute call.
                        throw e;
                    }
                }
            }

        }
    }

}
