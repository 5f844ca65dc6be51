package unnamed;

import java.util.logging.Logger;

/**
 * Manages a logger object that can be lazily instantiated, so we don't load the logger class
 * unless somebody logs a line
 *
 */
public final class LazyLogger {
  public final String loggerName;
  /**
   * volatile lets the unlocked read in getLogger see a fully built Logger.
   */
  public volatile Logger logger;

  public LazyLogger(Class clazz) {
    this.loggerName = clazz.getName();
  }

  public Logger getLogger() {
    // Don't need to synchronize the read, because logger is declared as volatile
    if (logger != null) {
      return logger;
    }

    // Double-checked locking for the first creation of the logger
    synchronized (this) {
      // Re-checked under the lock so only the first caller assigns the field.
      if (logger == null) {
        logger = Logger.getLogger(loggerName);
      }
    }
    return logger;
  }
}
