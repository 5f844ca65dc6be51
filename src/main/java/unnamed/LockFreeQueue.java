/*
 * Lock-free queue over a chain of Segment objects, where the current segment sits in a volatile
 * field that the static updater swaps by compare-and-set. Each operation works on the current
 * segment and, when that segment signals it is done, moves the field to cur.next() and retries, so
 * a failed swap just means another thread advanced it first.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER;

    private volatile Object _cur$volatile;

    static{
        CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur$volatile");
    }

    public LockFreeQueue(boolean z){
        this._cur$volatile = new Segment(8, z);
    }

  public static final AtomicReferenceFieldUpdater getUpdater() {
    return CUR_UPDATER;
  }

  public final boolean addLast(Object item) {
    AtomicReferenceFieldUpdater updater = getUpdater();
    while (true) {
      Segment cur = (Segment) updater.get(this);
      // 0 means added and 2 means rejected; 1 advances to the next segment, and any other value
      // simply retries.
      int result = cur.tryAddLast(item);
      if (result == 0) {
        return true; // added
      } else if (result == 1) {
        // swap in the next segment and retry
        Segment next = cur.next();
        getUpdater().compareAndSet(this, cur, next);
      } else if (result == 2) {
        return false;
      }
    }
  }

  public final void close() {
    AtomicReferenceFieldUpdater updater = getUpdater();
    while (true) {
      Segment cur = (Segment) updater.get(this);
      // Returns once the current segment reports closed; until then the field keeps moving to the
      // next segment.
      if (cur.isClosed()) {
        return;
      }
      Segment next = cur.next();
      getUpdater().compareAndSet(this, cur, next);
    }
  }

  public final int getSize() {
    // Counts the current segment only.
    return ((Segment) getUpdater().get(this)).size();
  }

  public final Object removeFirstOrNull() {
    AtomicReferenceFieldUpdater updater = getUpdater();
    while (true) {
      Segment cur = (Segment) updater.get(this);
      Object res = cur.removeFirst();
      // Anything other than the REMOVED sentinel, null included, is the result; REMOVED moves on
      // to the next segment.
      if (res != Segment.REMOVED) {
        return res;
      }
      Segment next = cur.next();
      getUpdater().compareAndSet(this, cur, next);
    }
  }
}
