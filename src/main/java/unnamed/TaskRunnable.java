/*
 * Runs the held task by passing its payload to TaskDispatcher.dispatch, on whatever thread
 * executes it.
 */
package unnamed;

public class TaskRunnable implements Runnable {
    public final PendingTask task;

    public TaskRunnable(PendingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskDispatcher.dispatch(task.payload);
    }
}
