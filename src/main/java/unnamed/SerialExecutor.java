/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor. execute wraps
 * each task so that when it finishes, normally or by throwing, scheduleNext hands the next queued
 * task to the delegate. active is non-null while a task is with the delegate. All access to tasks
 * and active goes through lock.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public Runnable active;
    public final Executor delegate;
    public final Object lock;
    public final ArrayDeque<Runnable> tasks;

    public SerialExecutor(Executor executor) {
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
        this.delegate = executor;
    }

    public static void runAndScheduleNext(Runnable runnable, SerialExecutor serialExecutor) {
        try {
            runnable.run();
        } finally {
            // The finally block keeps the chain going even when a task throws, so one failing task
            // does not stall the rest.
            serialExecutor.scheduleNext();
        }
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable poll = this.tasks.poll();
            this.active = poll;
            if (poll != null) {
                this.delegate.execute(poll);
            }
        }
    }

    @Override
    public void execute(final Runnable runnable) {
        synchronized (this.lock) {
            // Example: A and B are submitted back to back. A starts at once because active is
            // null, and B waits in the queue until A's wrapper calls scheduleNext.
            this.tasks.offer(() -> runAndScheduleNext(runnable, this));
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
