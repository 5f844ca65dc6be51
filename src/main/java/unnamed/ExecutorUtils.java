/*
 * Provides a shared thread pool, a fire-and-forget submit that drops rejected tasks, and a serial
 * executor that queues tasks and runs them one at a time on that pool.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
    public static Object LOCK = new Object();

    /**
     * Built once when the class loads; both execute2 and every SerialExecutor submit their work
     * here.
     */
    public static final Executor EXECUTOR = createThreadPool();

    // Runs the submitted tasks one after another on the shared pool
    public static class SerialExecutor implements Executor {
        /**
         * Pending wrapped tasks, in FIFO order.
         */
        public final Queue tasks;
        /**
         * The task now handed to the pool, or null when this executor is idle.
         */
        public Runnable active;

        public SerialExecutor() {
            this.tasks = new LinkedList();
        }

        /**
         * Takes the next task; when the queue is empty active becomes null, so the next execute
         * call restarts the chain.
         */
        public synchronized void scheduleNext() {
            Runnable runnable = (Runnable) this.tasks.poll();
            this.active = runnable;
            if (runnable != null) {
                EXECUTOR.execute(this.active);
            }
        }

        public synchronized void execute(final Runnable command) {
            // Each task is wrapped so the next one starts only after it ends, which keeps tasks
            // from running at the same time.
            this.tasks.offer(new Runnable(){

                @Override
                public void run() {
                    try {
                        command.run();
                        return;
                    }
                    finally {
                        // In a finally block, so a task that throws still hands over to the next
                        // queued task.
                        scheduleNext();
                    }
                }
            });
            // Starts the chain only when idle; otherwise the running task's finally block picks up
            // this one.
            if (this.active == null) {
                this.scheduleNext();
            }
        }
    }

    public static void execute2(Runnable runnable) {
        try {
            EXECUTOR.execute(runnable);
            return;
        }
        catch (RejectedExecutionException rejectedExecutionException) {
            // A rejected task is dropped without any notice to the caller.
            return;
        }
    }

    public static Executor createSerialExecutor() {
        return new SerialExecutor();
    }

    public static Executor createThreadPool() {
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Core size 0, at most 3 threads, idle threads end after 10 seconds; the unbounded queue
        // never fills, so the pool adds a worker only when none is running.
        return new ThreadPoolExecutor(0, 3, 10L, timeUnit, linkedBlockingQueue);
    }
}
