/*
 * Implements a coroutine yield. It first checks that the caller's job is still active, then looks
 * at the intercepted continuation to decide whether to hand the resumption to a dispatcher or to
 * return at once. It returns the suspended marker when the continuation was handed off, so the
 * caller stops here. It returns Unit when no dispatch happened, so the caller keeps running.
 */
package unnamed;

import kotlin.Unit;
import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlinx.coroutines.YieldContext;

public abstract class CoroutineYield {

    public static final Object yieldCoroutine(ContinuationCallback continuationcallback) {
        Object obj;
        CoroutineContext coroutinecontext = continuationcallback.getContext();
        JobChecks.ensureActive(coroutinecontext);
        Object obj1 = IntrinsicsKt__IntrinsicsJvmKt.intercepted(continuationcallback);
        boolean flag = obj1 instanceof SimpleDescribable;
        obj1 = (SimpleDescribable) (flag ? obj1 : null);
        // Without a SimpleDescribable wrapper there is no dispatcher to hand off to, so the call
        // finishes without suspending.
        if (obj1 == null) {
            obj = Unit.INSTANCE;
        } else if (((SimpleDescribable) obj1).dispatcher.isDispatchNeeded(coroutinecontext)) {
            ((SimpleDescribable) (obj1)).resumeWithContext(coroutinecontext, Unit.INSTANCE);
            obj = CoroutineIntrinsics.getCoroutineSuspended();
        } else {
            // Marks the context so an unconfined dispatcher can be detected after dispatching
            YieldContext yieldcontext = new YieldContext();
            CoroutineContext coroutinecontext1 = coroutinecontext.plus(yieldcontext);
            obj = Unit.INSTANCE;
            ((SimpleDescribable) (obj1)).resumeWithContext(coroutinecontext1, obj);
            // If the resumption reached an unconfined dispatcher, DispatchUtils.shouldYield
            // decides whether to suspend. Otherwise a dispatcher took the continuation, so the
            // caller must suspend.
            if (yieldcontext.dispatcherWasUnconfined) {
                if (DispatchUtils.shouldYield((SimpleDescribable) obj1)) {
                    obj = CoroutineIntrinsics.getCoroutineSuspended();
                }
            } else {
                obj = CoroutineIntrinsics.getCoroutineSuspended();
            }
        }
        // Every suspension is reported to CoroutineProbes before the marker is returned.
        if (obj == CoroutineIntrinsics.getCoroutineSuspended()) {
            CoroutineProbes.probeSuspended(continuationcallback);
        }
        if (obj == CoroutineIntrinsics.getCoroutineSuspended()) {
            return obj;
        } else {
            return Unit.INSTANCE;
        }
    }
}
