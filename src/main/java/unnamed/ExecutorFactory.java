/*
 * Wraps an Android Handler as an Executor, so each task given to the executor is posted to run on
 * the handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public abstract class ExecutorFactory {

    public static class HandlerExecutor implements Executor {

        public final Handler handler;

        public HandlerExecutor(Handler handler) {
            this.handler = (Handler) Checks2.checkNotNull(handler);
        }

        @Override
        public void execute(Runnable runnable) {
            // Handler.post returns false when its looper is quitting, and that case is raised as
            // RejectedExecutionException so the task is not silently dropped.
            if (!this.handler.post((Runnable) Checks2.checkNotNull(runnable))) {
                throw new RejectedExecutionException(this.handler + " is shutting down");
            }
        }
    }

    public static Executor fromHandler(Handler handler) {
        return new HandlerExecutor(handler);
    }
}
