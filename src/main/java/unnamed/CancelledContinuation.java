/*
 * Marks a continuation as cancelled, carrying the cancellation cause and a one-shot resumed flag
 * that a field updater flips atomically.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends HandledFailure {
   
	public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class,
      "_resumed$volatile");
   
	private volatile int _resumed$volatile = 0;

   
	public CancelledContinuation(ContinuationCallback continuation, Throwable cause, boolean handled) {
      // A null cause becomes a CancellationException that names the continuation, so the parent
      // always receives a non-null cause.
      super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
   }

	public static final AtomicIntegerFieldUpdater getResumedUpdater() {
	   return resumedUpdater;
	}
   
	/**
	 * The flag moves from 0 to 1 only once, so only the first caller gets true and every later
	 * call gets false.
	 */
	public final boolean tryResume() {
  	   return getResumedUpdater().compareAndSet(this, 0, 1);
	}
}
