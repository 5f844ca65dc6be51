package unnamed;

import java.util.Iterator;

public abstract class AbstractStateIterator implements Iterator, ListMarker {
	/**
	 * Ready to return {@link #nextValue}.
	 */
	private static final int READY = 1;

	/**
	 * Iteration is complete.
	 */
	private static final int DONE = 2;

	private static final int NOT_READY = 0;

	/**
	 * nextValue is valid when state == READY
	 */
	public Object nextValue;

	/**
	 * One of {@link #NOT_READY}, {@link #READY}, {@link #DONE}, or 3 while computing or after a failed computation.
	 */
	public int state = NOT_READY;

	/**
	 * Computes the next element. Implementations call {@link #setReady(Object)} or {@link #setDone()}.
	 */
	public abstract void computeNext();

	/**
	 * Marks the iterator as not having any more elements.
	 */
	public final void setDone() {
		state = DONE;
	}

	/**
	 * Sets the next value and sets the state to ready.
	 */
	public final void setReady(Object nextValue) {
		this.nextValue = nextValue;
		state = READY;
	}

	@Override
	public boolean hasNext() {
		switch (state) {
			case DONE:
				return false;
			case READY:
				return true;
			case NOT_READY: return tryToComputeNext();
		}
		// Only state 3 reaches here, meaning computeNext failed or is still running on this call.
		ErrorReporter2.fail("hasNext called when the iterator is in the FAILED state.");
		return false;
	}

	@Override
	public Object next() {
		// When not READY, the next element is computed on demand. DONE, or a computation that does
		// not end READY, goes to ErrorThrower.raise.
		if(state != READY && (state == DONE || !tryToComputeNext())) {
			ErrorThrower.raise();
			return null;
		}
		// Resetting to NOT_READY makes the next hasNext compute a new element; nextValue is kept
		// but no longer valid.
		state = NOT_READY;
		return nextValue;
	}

	/**
	 * Calls computeNext()
	 */
	public final boolean tryToComputeNext() {
		state = 3; // computeNext 抛出异常时保持此失败状态
		computeNext();
		// If computeNext calls neither setReady nor setDone, state stays 3 and this returns false.
		return state == READY;
	}

	@Override
	public void remove() {
		// Always throws; elements cannot be removed.
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
