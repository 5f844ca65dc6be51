/*
 * Counts down a fixed number of resources and runs completion work once the count reaches zero. It
 * runs the per-call callback first, then the constructor's onComplete, then each entry in
 * pendingCallbacks through CallbackHelper.consume.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CountdownGate {

    public final Runnable onComplete;
    public AtomicInteger remainingCount;
    public List pendingCallbacks = new ArrayList<>();

    public CountdownGate(int resourceCount) {
        this(resourceCount, null);
    }

    /**
     * resourceCount must be positive; zero or less fails through Preconditions2.
     */
    public CountdownGate(int resourceCount, Runnable onComplete) {
        if (resourceCount <= 0) {
            Preconditions2.fail("resourceCount <= 0");
            throw null;
        }
        remainingCount = new AtomicInteger(resourceCount);
        this.onComplete = onComplete;
    }

    public void countDown(Runnable callback) {
        // Only the call that makes the count exactly zero fires. With 2 resources, the second
        // countDown fires, and a third drives the count to -1 and runs nothing.
        if (remainingCount.decrementAndGet() == 0) {
            // notify local callback if exists
            if (callback != null) {
                callback.run();
            }

            // notify OnComplete callback
            if (onComplete != null) {
                onComplete.run();
            }

            // notify all the client callback
            drainCallbacks();
        }
    }

    public final void drainCallbacks() {
        Iterator iterator = Collections.unmodifiableList(pendingCallbacks).iterator();
        while (iterator.hasNext()) {
            CallbackHelper.consume(iterator.next());
        }
    }

    public boolean isDone() {
        return remainingCount.get() <= 0;
    }
}
