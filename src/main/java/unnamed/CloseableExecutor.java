/*
 * Executor base whose submit methods return ExecutableFuture and which shuts down through
 * ExecutorShutdown when closed, so it can be used in try-with-resources. Subclasses supply
 * execution and lifecycle. AbstractExecutorService builds each task through the final newTaskFor
 * methods, and the narrowed submit overloads cast that task back.
 */
package unnamed;

import com.google.common.util.concurrent.TrustedListenableFutureTask;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RunnableFuture;

public abstract class CloseableExecutor extends AbstractExecutorService implements ExecutorService, AutoCloseable {
    @Override
    public ExecutableFuture submit(Runnable runnable) {
        return (ExecutableFuture)super.submit(runnable);
    }

    @Override
    public void close() {
        ExecutorShutdown.shutdown(this);
    }

    @Override
    public ExecutableFuture submit(Runnable runnable, Object result) {
        return (ExecutableFuture)super.submit(runnable, result);
    }

    @Override
    public ExecutableFuture submit(Callable callable) {
        return (ExecutableFuture)super.submit(callable);
    }

    // Tasks are wrapped so that submit can hand back an ExecutableFuture
    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object result) {
        // Marked final so subclasses cannot change the task type that the casts in submit depend
        // on.
        return TrustedListenableFutureTask.create(runnable, result);
    }

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        return TrustedListenableFutureTask.create(callable);
    }
}
