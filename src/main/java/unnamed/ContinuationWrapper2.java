/*
 * Wraps a continuation callback with its own coroutine context: resumes go straight to the
 * delegate, while getContext returns the stored context.
 */
package unnamed;

public final class ContinuationWrapper2 implements ContinuationCallback, CallerFrame {

    public final ContinuationCallback delegate;

    public final kotlin.coroutines.CoroutineContext context;

    public ContinuationWrapper2(ContinuationCallback continuation, kotlin.coroutines.CoroutineContext context) {
        this.delegate = continuation;
        this.context = context;
    }

    @Override
    public CallerFrame getCallerFrame() {
        ContinuationCallback continuation = this.delegate;
        // The caller frame is the delegate itself when it implements CallerFrame, otherwise null.
        if (!(continuation instanceof CallerFrame)) {
            continuation = null;
        }
        return (CallerFrame) continuation;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
