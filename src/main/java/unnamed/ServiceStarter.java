package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 *
 * Starts a service and logs the error message if starting it fails.
 *
 */
public class ServiceStarter implements Runnable {

    public final Context context;
    public final Intent intent;

    public ServiceStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Any exception from startService is logged by its message and swallowed, so run() never
        // throws it.
        try {
            context.startService(intent);
        } catch (Exception e) {
            ErrorLogger.logError(e.getMessage());
        }
    }
}
