/*
 * One segment of a semaphore's waiter queue, holding SegmentFactory.getSegmentSize() cells in an
 * AtomicReferenceArray. Cancelling a waiter overwrites its cell with the sentinel and calls
 * markRemoved.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends Segment{
	public final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(SegmentFactory.getSegmentSize());

	public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers){
		super(id, prev, pointers);
	}

	@Override
	public int getSize(){
		// getSize and the array length both come from the same value, so valid cell indexes run
		// from 0 to size minus 1.
		return SegmentFactory.getSegmentSize();
	}

	@Override
	public void resumeWaiter(int index, Throwable cause, kotlin.coroutines.d context){
		Marker state = SegmentFactory.getSentinel();
		getCells().set(index, state);
		markRemoved();
	}

	@Override
	public String toString(){
		return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + "]";
	}

	public final AtomicReferenceArray getCells(){
		return cells;
	}
}
