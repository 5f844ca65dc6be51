/*
 * Registers a FutureCancelHandler for the given future to run when the continuation is cancelled.
 */
package unnamed;

import java.util.concurrent.Future;

public abstract class FutureBinder {
    public static final void bindFuture(CancellableContinuation cancellableContinuation, Future future) {
        ContinuationExtensions.invokeOnCancellation(cancellableContinuation, new FutureCancelHandler(future));
    }
}
