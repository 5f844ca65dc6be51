/*
 * Hands a search result to a thread waiting on a shared lock. Unless done is already set, it
 * stores the result and then notifies one waiter on that lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SyncCallback implements ResultProvider.ResultCallback {
	public final AtomicBoolean done;
	public final AtomicReference result;
	public final Object lock;

	public SyncCallback(AtomicBoolean done, AtomicReference result, Object lock) {
		this.done = done;
		this.result = result;
		this.lock = lock;
	}

	@Override
	public void onResult(SearchResult searchResult) {
		// A result that arrives after done is set is dropped and wakes no one.
		if (done.get()) {
			return;
		}
		result.set(searchResult);
		// wake up the thread waiting on the lock
		synchronized (lock) {
			lock.notify();
		}
	}
}
