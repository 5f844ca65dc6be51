/*
 * Base for main-thread coroutine dispatchers that can name itself for display and ignores
 * parallelism limits.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcherBase extends CoroutineDispatcher {
    /**
     * Compares by identity with the dispatcher from CoroutineDispatchers.getAppScope() and then
     * its immediate variant. An unsupported immediate counts as absent, and any other instance
     * gives null.
     */
    public final String describeMainDispatcher() {
        MainDispatcherBase main = CoroutineDispatchers.getAppScope();
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainDispatcherBase immediate;
        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
            immediate = null;
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    public abstract MainDispatcherBase getImmediate();

    /**
     * Validates the argument, then returns this dispatcher unchanged instead of a limited view.
     */
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism) {
        ParallelismChecks.checkParallelism(parallelism);
        return this;
    }
}
