/*
 * Runs a Callable on a given Executor, exposes the outcome as a Task3 from a TaskHolder, and
 * unwraps the results of tasks. BlockingCallback releases a one-count latch on either success or
 * failure, so a waiting thread wakes whichever way the task ends.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class TaskExecutor2 {

    /**
     * Returns the result of a successful task; otherwise the task's exception is wrapped in
     * ExecutionException.
     */
    public final Object getResult(Task3 task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public Task3 runAsync(Executor executor, final Callable callable) {
        final TaskHolder taskHolder = new TaskHolder();
        try {
            executor.execute(new Runnable() {
                    @Override public void run() {
                        try {
                            taskHolder.setResult(callable.call());
                        } catch (Exception e) {
                            taskHolder.setException(e);
                        }
                    }
                });
        } catch (Exception e) {
            taskHolder.setException(e);
        }
        return taskHolder.getTask();
    }

    public static class BlockingCallback implements SuccessCallback, FailureCallback {

        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onSuccess(Object obj) {
            latch.countDown();
        }

        @Override
        public final void onFailure(Exception e) {
            latch.countDown();
        }

    }
}
