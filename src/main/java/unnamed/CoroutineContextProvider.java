/*
 * Implementers hand out the Kotlin CoroutineContext their coroutines should use.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * 提供协程上下文
 */
public interface CoroutineContextProvider {
    CoroutineContext getCoroutineContext();
}
