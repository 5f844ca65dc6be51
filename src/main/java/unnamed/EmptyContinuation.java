/*
 * Provides one shared continuation whose context is the empty coroutine context. Its resumeWith
 * drops every result, so nothing runs when it is resumed.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements ContinuationCallback {
    public static final EmptyContinuation INSTANCE;
    public static final CoroutineContext context;

    @org.jetbrains.annotations.NotNull
    @Override
    public CoroutineContext getContext() {
        return context;
    }

    /**
     * The resumed value, whether a success or a failure, is discarded.
     */
    @Override
    public void resumeWith(@org.jetbrains.annotations.NotNull Object o) {
        // 不做任何处理
    }

    static {
        INSTANCE = new EmptyContinuation();
        context = EmptyCoroutineContext.INSTANCE;
    }
}
