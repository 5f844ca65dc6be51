/*
 * Resumes a waiting continuation with the outcome of a future when run. A cancelled future cancels
 * the continuation, an ExecutionException becomes a failed Result, and otherwise the future's
 * value is passed as a successful Result.
 */
package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.ListenableFutureKt;

import java.util.concurrent.ExecutionException;

import kotlin.Result;
import kotlin.ResultKt;

public final class FutureContinuationRunnable implements Runnable {

    public final ExecutableFuture future;

    public final AwaitingContinuation continuation;

    public FutureContinuationRunnable(ExecutableFuture future, AwaitingContinuation continuation) {
        this.future = future;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        if (future.isCancelled()) {
            // A null cause with default mask 1 lets the cancel use its default cause.
            AwaitingContinuation.DefaultImpls.cancel$default(continuation, null, 1, null);
        } else {
            try {
                continuation.resumeWith(Result.constructor_impl(AbstractResolvableFuture.j(future)));
            } catch (ExecutionException exception) {
                continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(ListenableFutureKt.a(exception))));
            }
        }
    }
}
