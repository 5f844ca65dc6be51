/*
 * Logs a message through a shared java.util.logging logger, but only when FINEST is enabled.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class DebugLog {
    public static final Logger logger = Logger.getLogger(DebugLog.class.getName());

    /** 仅在 FINEST 级别开启时记录 */
    public static void logFinest(String message) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest(message);
        }
    }
}
