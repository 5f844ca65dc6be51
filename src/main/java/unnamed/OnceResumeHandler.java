/*
 * Passes a Throwable to the stored continuation at most once, however many threads call invoke. An
 * atomic compare-and-set flips the volatile int from 0 to 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class OnceResumeHandler extends ThrowableHandler
{
    public final kotlinx.coroutines.m continuation;

    private volatile int _invoked$volatile;

    /**
     * The updater finds the field by this string, so renaming _invoked$volatile without changing
     * the string makes class initialization fail.
     */
    public static final AtomicIntegerFieldUpdater INVOKED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(OnceResumeHandler.class, (String) "_invoked$volatile");

    public OnceResumeHandler(kotlinx.coroutines.m continuation)
    {
        this.continuation = continuation;
    }

    public static final AtomicIntegerFieldUpdater getInvokedUpdater()
    {
        return INVOKED_UPDATER;
    }

    // forwards only the first invocation
    @Override
    public void invoke(Throwable cause)
    {
        if (getInvokedUpdater().compareAndSet(this, 0, 1))
        {
            continuation.a(cause);
        }
    }
}
