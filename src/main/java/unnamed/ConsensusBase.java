/*
 * Keeps one agreed decision per object: the first value stored with compare-and-set wins. resolve
 * reads the decision, proposes and stores one if there is none yet, then reports the result
 * through onDecided.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class ConsensusBase extends Operation {
    public abstract void onDecided(Object obj, Object obj2);

    public abstract Object propose(Object obj);

    // The field is looked up by name
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConsensusBase.class, Object.class, "_consensus$volatile");
    /**
     * Starts at the Decision.noDecision sentinel; both methods compare against it by identity to
     * tell whether a decision exists yet.
     */
    private volatile Object _consensus$volatile = Decision.noDecision;


    /**
     * Every read and compare-and-set on the decision field goes through this updater.
     */
    public static final AtomicReferenceFieldUpdater getUpdater() {
        return UPDATER;
    }

    @Override
    public final Object resolve(Object consensus) {
        Object obj = getUpdater().get(this);
        if (obj == Decision.noDecision) {
            // propose runs only while no decision is stored; if two threads get here together,
            // decide still keeps only one of their proposals.
            obj = decide(propose(consensus));
        }
        // Runs on every call, even when the decision was already stored, with the caller's
        // argument and the decision that won.
        onDecided(consensus, obj);
        return obj;
    }

    // Stores the first decision only; later callers get the stored one
    public final Object decide(Object decision) {
        Object obj = getUpdater().get(this);
        if (obj != Decision.noDecision) {
            return obj;
        }
        // If another thread stored a value between the read and the swap, the swap fails and that
        // thread's value is returned.
        return getUpdater().compareAndSet(this, Decision.noDecision, decision) ? decision : getUpdater().get(this);
    }
}
