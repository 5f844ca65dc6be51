/*
 * Pairs an Executor with an Android Handler behind an abstract type; create wraps both in an
 * ExecutorHandlerBundleImpl.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public abstract class ExecutorHandlerBundle {
    public abstract Executor getExecutor();

    public abstract Handler getHandler();

    public static ExecutorHandlerBundle create(Executor executor, Handler handler) {
        return new ExecutorHandlerBundleImpl(executor, handler);
    }
}
