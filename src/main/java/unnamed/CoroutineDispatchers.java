/*
 * Shared coroutine dispatchers held as static constants. Each is resolved once, at class
 * initialization, from its holder class, and the getters return those cached references.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatchers {

    public static final CoroutineDispatchers INSTANCE = new CoroutineDispatchers();
    public static final CoroutineDispatcher ioDispatcher = IoDispatcherHolder.dispatcher;
    public static final CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.p.f;
    public static final CoroutineDispatcher backgroundDispatcher = BackgroundDispatcherHolder.dispatcher;


    public static final CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }

    public static final CoroutineDispatcher getBackgroundDispatcher() {
        return backgroundDispatcher;
    }

    /**
     * Returns MainDispatcherLoader's main dispatcher, not any of the fields above.
     */
    public static final MainDispatcherBase getAppScope() {
        return MainDispatcherLoader.mainDispatcher;
    }
}
