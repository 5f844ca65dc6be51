/*
 * Holds one shared TaskExecutor2 for submitting callables on the default executor and for blocking
 * until a task finishes. awaitTask returns a completed task's result at once. Otherwise it
 * registers a listener and waits on that listener's latch before reading the result.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class TaskUtils {

    public static TaskExecutor2 executor;

    static {
        executor = new TaskExecutor2();
    }

    // Blocks the calling thread until the task has finished.
    public static Object awaitTask(Task3 task) {
        try {
            TaskExecutor2 executor = TaskUtils.executor;
            // Waiting is refused on the main looper through StateChecks.fail, because blocking
            // that thread would freeze the UI.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (task.isComplete()) {
                    return executor.getResult(task);
                }
                TaskExecutor2.AwaitListener listener = new TaskExecutor2.AwaitListener();
                ((TaskImpl) task).addSuccessListener(TaskExecutorSource.listenerExecutor(), listener).addFailureListener(listener);
                listener.latch.await();
                return executor.getResult(task);
            }
            StateChecks.fail("await must not be called on the UI thread");
            return null;
        } catch (Throwable t) {
            // Checked exceptions, including InterruptedException from the latch wait, are rethrown
            // unwrapped.
            throw rethrowUnchecked(t);
        }
    }

    public static Task3 submitTask(Callable callable) {
        // The callable runs on TaskExecutorSource's default executor, and the returned task is
        // what awaitTask accepts.
        return executor.runAsync(TaskExecutorSource.defaultExecutor(), callable);
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
