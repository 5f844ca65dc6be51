/*
 * Hands out one in-process ReentrantLock per name. The lock is shared across every NamedLock
 * through a static map, and an instance can also hold a ProcessLock for the same name. withLock
 * takes the thread lock first and then the process lock. It runs the action and releases the two
 * locks in reverse order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.KotlinNothingValueException;

public final class NamedLock {

  public static final LockFactory factory = new LockFactory();

  /**
   * Shared by every NamedLock; getThreadLock reads from and adds to this map only while holding
   * the factory's monitor.
   */
  public static final Map<String, ReentrantLock> lockMap = new LinkedHashMap<>();

  public final ReentrantLock threadLock;

  public final ProcessLock processLock;

  public NamedLock(String name, boolean useProcessLock) {
    LockFactory lockFactory = NamedLock.factory;
    threadLock = lockFactory.getThreadLock(name);
    // Without useProcessLock the field stays null, and withLock then skips both the process lock
    // and its unlock.
    processLock = useProcessLock ? lockFactory.createProcessLock(name) : null;
  }

  public static final Map<String, ReentrantLock> getLockMap() {
    return lockMap;
  }

  // The thread lock is held for the whole call. A failure while taking the process lock
  // goes to onError; a failure of the action itself is rethrown.
  public final Object withLock(LockedAction action, LockErrorHandler onError) {
    threadLock.lock();
    boolean processLocked = false;
    try {
      ProcessLock lock = this.processLock;
      if (lock != null) {
        lock.lock();
      }
      // The flag is set even when there is no process lock. From here on, any throwable comes from
      // the action or the unlock and is rethrown rather than handed to onError.
      processLocked = true;
      try {
        return action.invoke();
      } finally {
        ProcessLock heldLock = this.processLock;
        if (heldLock != null) {
          heldLock.unlock();
        }
      }
    } catch (Throwable e) {
      if (processLocked) {
        throw e;
      }
      onError.invoke(e);
      // If onError returns, this throw still ends the call, so a failed lock never produces a
      // normal return.
      throw new KotlinNothingValueException();
    } finally {
      threadLock.unlock();
    }
  }

  public static final class LockFactory {

    public LockFactory() {}

    public final ProcessLock createProcessLock(String name) {
      return new ProcessLock(name);
    }

    public final ReentrantLock getThreadLock(String name) {
      ReentrantLock lock;
      // The lookup and the insert share one synchronized block, so two threads asking for a new
      // name get the same lock instance.
      synchronized (this) {
        Map<String, ReentrantLock> map = NamedLock.getLockMap();
        lock = map.get(name);
        if (lock == null) {
          lock = new ReentrantLock();
          map.put(name, lock);
        }
      }
      return lock;
    }
  }
}
