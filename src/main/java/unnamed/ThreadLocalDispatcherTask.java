/*
 * Wraps a coroutine continuation and manages thread-context elements around its resumption. When
 * the continuation's context has no CoroutineDispatcher, the constructor stores a (context, state)
 * pair in a ThreadLocal and sets threadLocalIsSet. afterResume later restores that pair on the
 * same thread before resuming. Each resume installs the continuation's thread context and calls
 * resumeWith. It then restores the previous state in a finally block, unless an undispatched
 * completion reports that its state was already consumed.
 */
package unnamed;

import kotlin.Pair;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ThreadContextKt;

public final class ThreadLocalDispatcherTask extends ContinuationWrapper {
    /**
     * Set once a pair has been saved. The pair itself is per thread, so this flag can be true
     * while the current thread holds no pair.
     */
    private volatile boolean threadLocalIsSet;
    
    public final ThreadLocal threadLocalPair = new ThreadLocal();

    
    public ThreadLocalDispatcherTask(CoroutineContext parentContext, ContinuationCallback uCont) {
        // Adds DispatcherKey.KEY to the context when it is missing and leaves a context that
        // already has it unchanged.
        super(parentContext.get(DispatcherKey.KEY) == null ? parentContext.plus(DispatcherKey.KEY) : parentContext, uCont);


        Object threadContextElement = uCont.getContext().get(ContinuationInterceptor.Key);
        Object object = threadContextElement instanceof CoroutineDispatcher ? threadContextElement : null;
        if (object == null) {
            // updateThreadContext returns the state to put back. Restoring it right away leaves
            // the thread as it was, while the value is kept for afterResume.
            Object newValue = ThreadContextKt.updateThreadContext(parentContext, null);
            ThreadContextKt.restoreThreadContext(parentContext, newValue);
            saveThreadState(parentContext, newValue);
        }
    }

    @Override
    public void afterResume(final Object o) {
        // Restore the context saved when the coroutine started without a dispatcher
        if (this.threadLocalIsSet) {
            final Pair pair = (Pair)this.threadLocalPair.get();
            if (pair != null) {
                ThreadContextKt.restoreThreadContext((CoroutineContext)pair.component1(), pair.component2());
            }
            this.threadLocalPair.remove();
        }

        final Object unwrapResult = ResultWrappers.unwrapResult(o, this.continuation);
        final ContinuationCallback uCont = this.continuation;
        final CoroutineContext context = uCont.getContext();
        Object oldValue = ThreadContextKt.updateThreadContext(context, null);
        ThreadLocalDispatcherTask wrapContinuationIfNeeded = null;
        // NO_THREAD_ELEMENTS means the context has nothing to install, so no completion wrapper is
        // looked up.
        if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
            wrapContinuationIfNeeded = CoroutineContextKt.updateUndispatchedCompletion((ContinuationCallback)uCont, context, oldValue);
        }
        try {
            this.continuation.resumeWith(unwrapResult);
        }
        finally {
            // The finally block restores the thread context even when resumeWith throws.
            if (wrapContinuationIfNeeded == null || wrapContinuationIfNeeded.consumeThreadLocalState()) {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        }
    }

   
    /**
     * Returns false only when a pair was saved at some point but none is left on this thread, as
     * after afterResume has already restored it. The entry is cleared either way.
     */
    public final boolean consumeThreadLocalState() {
        final boolean threadLocalIsSet = this.threadLocalIsSet;
        boolean b = false;
        if (threadLocalIsSet && this.threadLocalPair.get() == null) {
            b = true;
        }
        this.threadLocalPair.remove();
        return !b;
    }

    public final void saveThreadState(final CoroutineContext context, final Object o) {
        this.threadLocalIsSet = true;
        this.threadLocalPair.set(OffsetRanges.pairOf(context, o));
    }
}
