package unnamed;

import android.app.Application;

/**
 * Provides the name of the running process.
 */
public final class ProcessNameProvider {

    public static final ProcessNameProvider INSTANCE = new ProcessNameProvider();

    /**
     * Returns the running process name.
     *
     * <p>This method returns the process name directly from the Android system.
     *
     * @return the current process name.
     */
    public final String getProcessName() {
        // Application.getProcessName was added in API level 28, so callers must run on level 28 or
        // later.
        return Application.getProcessName();
    }
}
