/*
 * Adds an isRunning status query to the standard Executor contract.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExtendedExecutor extends Executor {
    boolean isRunning();
}
