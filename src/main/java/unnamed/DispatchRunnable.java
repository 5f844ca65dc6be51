/*
 * Runnable wrapper that, when run, resumes the stored continuation on the stored dispatcher with
 * Unit as its value; both are fixed at construction.
 */
package unnamed;

import kotlin.Unit;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchRunnable implements Runnable
{
    public final CoroutineDispatcher dispatcher;
    public final ResumableContinuation continuation;

    public DispatchRunnable(final CoroutineDispatcher dispatcher, final ResumableContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        this.continuation.resumeOn(this.dispatcher, Unit.INSTANCE);
    }
}
