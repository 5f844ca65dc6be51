/*
 * Wraps an ExecutableFuture and adds chaining through FutureTransforms. It can also be created
 * unresolved and later completed by the holder through set or setException. The no-argument
 * constructor builds its own delegate with CallbackToFutureAdapter and keeps the Completer that
 * the adapter hands back. The wrapping constructor has no completer. Every Future query and cancel
 * call is forwarded to the delegate.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ChainedFuture<T> implements ExecutableFuture<T> {
    public final ExecutableFuture<T> delegate;
    public CallbackToFutureAdapter.Completer<T> completer;

    /**
     * CallbackToFutureAdapter.getFuture calls attachCompleter at once, so completer is set before
     * this constructor returns.
     */
    public ChainedFuture() {
        delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
                // Guards that completer is attached only once; the returned string becomes the
                // future's debug tag.
                Checks2.checkState(ChainedFuture.this.completer == null, "The result can only set once!");
                ChainedFuture.this.completer = completer;
                return "FutureChain[" + ChainedFuture.this + "]";
            }
        });
    }

    /**
     * Reuses an existing ChainedFuture instead of wrapping it again, so repeated calls don't nest
     * wrappers.
     */
    public static <T> ChainedFuture<T> from(ExecutableFuture<T> future) {
        return (ChainedFuture)(future instanceof ChainedFuture ? (ChainedFuture)future : new ChainedFuture(future));
    }

    /**
     * Futures built this way have no completer, so set and setException on them always return
     * false.
     */
    public ChainedFuture(ExecutableFuture<T> delegate) {
        this.delegate = (ExecutableFuture) Checks2.checkNotNull(delegate);
    }

    @Override
    public void execute(Runnable command, Executor executor) {
        this.delegate.execute(command, executor);
    }

    /**
     * Returns false when there is no completer, or when the completer reports the future already
     * completed.
     */
    public boolean set(T value) {
        CallbackToFutureAdapter.Completer<T> c = this.completer;
        return c != null ? c.set(value) : false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    public boolean setException(Throwable t) {
        CallbackToFutureAdapter.Completer<T> c = this.completer;
        return c != null ? c.setException(t) : false;
    }

    /**
     * The new future runs transformer on executor with this future's value; the result is cast to
     * ChainedFuture.
     */
    public final <V> ChainedFuture<V> transform(Transformer<? super T, ? extends V> transformer, Executor executor) {
        return (ChainedFuture<V>) FutureTransforms.transform(this, transformer, executor);
    }

    public final <V> ChainedFuture<V> transformAsync(AsyncTransformer<? super T, V> transformer, Executor executor) {
        return (ChainedFuture<V>) FutureTransforms.transformAsync(this, transformer, executor);
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        return this.delegate.get();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }
}
