package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Picks the main dispatcher once, when the class loads. If none could be made, the result is a
 * stand-in dispatcher that carries the reason.
 */
public final class MainDispatcherLoader {
    public static final MainDispatcherLoader instance = new MainDispatcherLoader();
    public static final MainDispatcherBase mainDispatcher;

    static {
        SystemProps.getBoolean("kotlinx.coroutines.fast.service.loader", true);
        mainDispatcher = instance.loadMainDispatcher();
    }

    public final MainDispatcherBase loadMainDispatcher() {
        try {
            // Factories are found through ServiceLoader with this class's own class loader.
            List factories = SequenceLists.toList(IteratorSequences.asSequence(ServiceLoader.load(DispatcherFactory.class, DispatcherFactory.class.getClassLoader()).iterator()));
            // pick the factory with the highest priority
            Iterator iterator = factories.iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    int bestPriority = ((DispatcherFactory) best).getPriority();
                    do {
                        Object candidate = iterator.next();
                        int priority = ((DispatcherFactory) candidate).getPriority();
                        // The comparison is strict, so among equal priorities the first factory
                        // found wins.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    } while (iterator.hasNext());
                }
            }
            DispatcherFactory factory = (DispatcherFactory) best;
            if (factory != null) {
                MainDispatcherBase dispatcher = DispatcherFactories.createDispatcher(factory, factories);
                if (dispatcher != null) {
                    return dispatcher;
                }
            }
            // Reached when no factory exists or the chosen one returned null. Either way a
            // stand-in dispatcher is returned.
            return DispatcherFactories.createMissingDispatcher(null, null, 3, null);
        } catch (Throwable e) {
            // Any error during discovery or creation is reported the same way and also yields
            // a stand-in dispatcher carrying the cause.
            return DispatcherFactories.createMissingDispatcher(e, null, 2, null);
        }
    }
}
