/*
 * Wraps a sequence so it can be iterated only once: iterator atomically takes the source and
 * clears the reference, so of any calls, even racing ones, only the first gets the source's
 * iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

public final class SingleUseSequence implements Sequence {
    public final AtomicReference<Sequence> sourceRef;

    public SingleUseSequence(Sequence sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sourceRef = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator iterator() {
        Sequence andSet = this.sourceRef.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        // Later calls go to ErrorLogger2.fail and return null if it returns.
        ErrorLogger2.fail("This sequence can be consumed only once.");
        return null;
    }
}
