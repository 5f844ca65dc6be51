/*
 * Static entry points that each forward their arguments unchanged to a JobKt__JobKt method, except
 * cancelFuture, which hands them to FutureBinder.bindFuture. None adds logic of its own.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt__JobKt;

public abstract class CoroutineJobKt {

    public static final yz1 Job(Job parent) {
        return JobKt__JobKt.a(parent);
    }

    /**
     * Like the other $default variant, this passes Kotlin's default-argument bit mask and trailing
     * Object straight to the delegate.
     */
    public static yz1 Job$default(Job job, int i, Object obj) {
        return JobKt__JobKt.b(job, i, obj);
    }

    public static final void cancelChildren(CoroutineContext coroutineContext, CancellationException cancellationException) {
        JobKt__JobKt.c(coroutineContext, cancellationException);
    }

    /**
     * The continuation and Future are passed to FutureBinder in this order; no cancellation
     * happens in this method itself.
     */
    public static final void cancelFuture(v80 cancellableContinuation, Future future) {
        FutureBinder.bindFuture(cancellableContinuation, future);
    }

    public static final sq2 attachChild(Job job, sq2 child) {
        return JobKt__JobKt.d(job, child);
    }

    public static final void ensureActive(CoroutineContext coroutineContext) {
        JobKt__JobKt.e(coroutineContext);
    }

    public static final void cancelAll(Job job) {
        JobKt__JobKt.f(job);
    }

    /**
     * Arguments keep their order, so onCancelling and then invokeImmediately reach the delegate as
     * given.
     */
    public static final sq2 invokeOnCompletion(Job job, final boolean onCancelling, final boolean invokeImmediately, final kotlinx.coroutines.m completionHandler) {
        return JobKt__JobKt.g(job, onCancelling, invokeImmediately, completionHandler);
    }

    public static sq2 invokeOnCompletion$default(final Job job, boolean z, boolean z2, final kotlinx.coroutines.m completionHandler, int i, Object obj) {
        return JobKt__JobKt.h(job, z, z2, completionHandler, i, obj);
    }
}
