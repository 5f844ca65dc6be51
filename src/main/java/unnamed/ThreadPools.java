/*
 * Static access point for executors. The main, IO, background and scheduled executors come from
 * shared getInstance() singletons, while handler-based and sequential executors are built new on
 * each call.
 */
package unnamed;

import android.os.Handler;

import androidx.camera.core.impl.utils.executor.SequentialExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public abstract class ThreadPools {

    public static Executor mainExecutor() {
        return MainExecutor.getInstance();
    }

    public static Executor ioExecutor() {
        return IoExecutor.getInstance();
    }

    public static Executor backgroundExecutor() {
        return BackgroundExecutor.getInstance();
    }

    public static ScheduledExecutorService scheduledExecutor() {
        return ScheduledExecutor.getInstance();
    }

    public static ScheduledExecutorService handlerScheduledExecutor(
            Handler handler) {

        // Returns a new instance on each call, bound to the given Handler.
        return new HandlerScheduledExecutor(handler);
    }

    public static Executor sequentialExecutor(Executor executor) {

        // Wraps the given executor in a new SequentialExecutor on each call.
        return new SequentialExecutor(executor);
    }


}
