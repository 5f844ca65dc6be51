/*
 * Coroutine whose completion state is converted by ResultWrappers.toResult and handed to the
 * wrapped ContinuationCallback.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlinx.coroutines.AbstractCoroutine;

public class ContinuationWrapper extends AbstractCoroutine implements CallerFrame {

    public final ContinuationCallback continuation;

    public ContinuationWrapper(CoroutineContext context, ContinuationCallback continuation) {
        super(context, true, true);
        this.continuation = continuation;
    }

    /**
     * Resumes the callback directly on the calling thread, without going through any dispatcher.
     */
    @Override
    public void M0(Object state) {
        ContinuationCallback callback = this.continuation;
        callback.resumeWith(ResultWrappers.toResult(state, callback));
    }

    @Override
    public final CallerFrame getCallerFrame() {
        // Exposes the callback as the caller frame only when it implements CallerFrame; otherwise
        // null ends the chain.
        ContinuationCallback cc = this.continuation;
        if (cc instanceof CallerFrame) {
            return (CallerFrame) cc;
        }
        return null;
    }

    @Override
    public final boolean m0() {
        return true;
    }

    @Override
    public void w(Object state) {
        // Unlike M0, this resumes through the intercepted continuation, so the context's
        // interceptor decides where the callback runs.
        DispatchUtils.resumeCancellable(IntrinsicsKt__IntrinsicsJvmKt.intercepted(this.continuation), ResultWrappers.toResult(state, this.continuation), null, 2, null);
    }
}
