/*
 * Static helpers that wrap a ThreadLocal and a value into a coroutine context element through
 * ThreadLocalValues, and return the current thread's id.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class ThreadUtilsKt {

    public static final CoroutineContext.Element getThreadContextElement(ThreadLocal threadLocal, Object value) {
        return ThreadLocalValues.wrap(threadLocal, value);
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }
}
