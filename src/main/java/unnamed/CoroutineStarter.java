/*
 * Starts a suspend lambda as a coroutine with obj as receiver and continuationCallback as its
 * completion. It is created unintercepted, wrapped with the context's interceptor, and resumed
 * once with Unit to begin running.
 */
package unnamed;

import kotlin.Unit;
import kotlin.Unit;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineStarter {
    public static final void startCoroutine(Function2 function2, Object obj, ContinuationCallback continuationCallback) {
        Continuation continuation = IntrinsicsKt__IntrinsicsJvmKt.intercepted(IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(function2, obj, continuationCallback));
        Unit unit = Unit.INSTANCE;
        // Resuming with Unit begins the body, which runs until it first suspends or finishes. Its
        // result is delivered to continuationCallback.
        continuation.resumeWith(Result.constructor_impl(unit));
    }
}
