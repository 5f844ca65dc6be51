/*
 * Runs submitted Runnables on a fixed number of worker slots. execute puts each task on the shared
 * queue, then claims the first free slot by flipping its flag from false to true and starts a
 * thread there; if every slot is busy, the task waits in the queue for a running worker. Each
 * worker keeps polling and running tasks until a poll times out, then frees its slot.
 */
package com.sohu.uploadsdk.commontool;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LIFOFixedCachedTheadPool {
    private static final int POOL_SIZE_DEFAULT = 2;
    private static final long THREAD_WAIT_SECONDS_DEFAULT = 20;
    protected final LIFOBlockingQueue<Runnable> mTaskQueue;
    protected final Thread[] threadArray;
    private int mPoolSize = POOL_SIZE_DEFAULT;
    private long mThreadWaitSeconds = THREAD_WAIT_SECONDS_DEFAULT;
    /**
     * One flag per thread slot, where true means a worker owns that slot; the default constructor
     * relies on these two flags matching POOL_SIZE_DEFAULT.
     */
    protected AtomicBoolean[] mProcessState = new AtomicBoolean[]{
            new AtomicBoolean(false), new AtomicBoolean(false)};

    public LIFOFixedCachedTheadPool(int poolSize, long threadWaitSeconds) {
        this.mPoolSize = poolSize;
        this.mThreadWaitSeconds = threadWaitSeconds;
        mTaskQueue = new LIFOBlockingQueue<Runnable>();
        threadArray = new Thread[mPoolSize];
        // one running flag per worker slot
        mProcessState = new AtomicBoolean[mPoolSize];
        for (int i = 0; i < mPoolSize; i++) {
            mProcessState[i] = new AtomicBoolean(false);
        }
    }

    public LIFOFixedCachedTheadPool() {
        mTaskQueue = new LIFOBlockingQueue<Runnable>();
        threadArray = new Thread[mPoolSize];
    }

    public class TaskThread extends Thread {
        protected int runId;

        public TaskThread(int runId) {
            this.runId = runId;
        }

        @Override
        public void run() {
            Runnable r = null;
            do {
                try {
                    // An interrupt is handled like a timeout, so the worker goes down the exit
                    // path.
                    r = mTaskQueue.poll(mThreadWaitSeconds, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    r = null;
                }
                // A null result means no task arrived within mThreadWaitSeconds, so the worker
                // frees its slot and exits unless a task is still queued, letting execute start
                // a fresh worker there.
                if (null == r) {
                    resetProcessState(runId);
                    // If tasks remain, the worker retakes its slot; should execute have claimed it
                    // first and started a new thread, the CAS fails and this worker exits, leaving
                    // one owner per slot.
                    if (mTaskQueue.isEmpty() || !mProcessState[runId].compareAndSet(false, true)) {
                        return;
                    }
                } else {
                    r.run();
                }
            } while (true);
        }
    }

    public void execute(Runnable r) {
        // If offer fails, no worker is started for the task.
        if (mTaskQueue.offer(r)) {
            for (int i = 0; i < mPoolSize; i++) {
                // The CAS stops two concurrent execute calls from starting threads in the same
                // slot.
                if (mProcessState[i].compareAndSet(false, true)) {
                    threadArray[i] = new TaskThread(i);
                    threadArray[i].setPriority(Thread.NORM_PRIORITY - 1);
                    threadArray[i].start();
                    return;
                }
            }
        }
    }


    public void resetProcessState(int runId) {
        mProcessState[runId].set(false);
    }
}
