/*
 * Parks the current thread for up to nanos, with the wait capped at a fixed upper bound.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public abstract class ThreadParkUtil {
  public static void park(Object blocker, long nanos) {
    LockSupport.parkNanos(blocker, Math.min(nanos, 2147483647999999999L));
  }
}
