/*
 * Schedules delayed work per TaskId and lets it be cancelled before it runs. schedule stores the
 * Runnable in a map under a lock and hands it to Scheduler2 with the fixed delay; cancel takes it
 * out of the map and cancels it with Scheduler2. When the Runnable fires it asks TaskExecutor3 to
 * stop the task.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DelayedTaskScheduler {
    public final Object lock;
    /**
     * Keyed by TaskId; a second schedule for the same id replaces the stored Runnable, so cancel
     * reaches only the latest one.
     */
    public final Map tasks;
    public final TaskExecutor3 taskExecutor;

    public final Scheduler2 scheduledTask;

    public final long delayMillis;

    public DelayedTaskScheduler(Scheduler2 scheduledTask, TaskExecutor3 taskExecutor, long delayMillis) {
        this.scheduledTask = scheduledTask;
        this.taskExecutor = taskExecutor;
        this.delayMillis = delayMillis;
        lock = new Object();
        tasks = new LinkedHashMap<>();
    }

    public DelayedTaskScheduler(Scheduler2 scheduledTask, TaskExecutor3 taskExecutor, long l, int var, DefaultArgsMarker marker) {
        // 90 minutes when no delay is given
        this(scheduledTask, taskExecutor, (var & 4) != 0 ? 5400000L : l);
    }

    public DelayedTaskScheduler(Scheduler2 scheduledTask, TaskExecutor3 taskExecutor) {
        this(scheduledTask, taskExecutor, 0, 4, null);
    }


    public static void runTask(DelayedTaskScheduler scheduler, TaskId taskId) {
        // The stored map entry is left in place when the task fires.
        scheduler.taskExecutor.stopTask(taskId, 3);
    }
    public final void cancel(TaskId call) {
        Object object = null;
        synchronized (lock)
        {

           // Only the map removal is locked; cancelling with the scheduler happens outside the
           // lock.
           object = this.tasks.remove(call);

        }
        // An id that was never scheduled, or was already cancelled, gives null and nothing is
        // cancelled.
        if (object != null) {
            this.scheduledTask.cancel((Runnable) object);
        }
    }

    public final void schedule(TaskId callback) {
        Runnable complete = () -> runTask(this, callback);

        synchronized (lock) {

            // The Runnable is stored before it is scheduled, so a cancel that follows schedule
            // always finds it.
            this.tasks.put(callback, complete);
        }

        this.scheduledTask.scheduleWithDelay(this.delayMillis, complete);
    }
}
