/*
 * Segment of a kotlinx coroutines BufferedChannel that keeps, for each slot, an element and a
 * state in one AtomicReferenceArray: the element sits at index 2i and the state at 2i+1. The
 * accessors map slot indexes to those positions. States change by compare-and-set or get-and-set,
 * while elements use plain sets. onCancellation handles a cancelled waiter by swapping its state
 * for a marker, dropping the element and, in some cases, passing that element to the channel's
 * undelivered-element handling.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class BufferedChannelSegment extends SegmentBase {

    public final BufferedChannel channel;

    public final AtomicReferenceArray slots;

    public BufferedChannelSegment(long segmentId, BufferedChannelSegment previous, BufferedChannel bufferedChannel, int initialCount) {
        super(segmentId, previous, initialCount);
        this.channel = bufferedChannel;
        // The array holds twice BufferedChannelKt.b entries, one pair per slot, which matches what
        // getSlotCount reports.
        this.slots = new AtomicReferenceArray<>(BufferedChannelKt.b * 2);
    }

    public final Object getElementAt(int index) {
        return getSlots().get(index * 2);
    }

    public final Object getStateAt(int index) {
        return getSlots().get((index * 2) + 1);
    }

    /**
     * With notifyChannel true, the channel's S0 receives id * BufferedChannelKt.b + index.
     * markSlotCleaned runs in both cases.
     */
    public final void onSlotCleaned(int index, boolean notifyChannel) {
        if (notifyChannel) {
            getChannel().S0((this.id * BufferedChannelKt.b) + index);
        }
        markSlotCleaned();
    }

    public final void setElementAt(int index, Object obj) {
        getSlots().set(index * 2, obj);
    }

    public final void setStateAt(int index, Object obj) {
        getSlots().set((index * 2) + 1, obj);
    }

    @Override
    public int getSlotCount() {
        return BufferedChannelKt.b;
    }

    @Override
    public void onCancellation(int index, Throwable cause, kotlin.coroutines.d context) {
        boolean secondHalf;
        Object obj;
        int segmentSize = BufferedChannelKt.b;
        // An index at or past the slot count marks the second half and is shifted back into range.
        // For example, slot count plus 3 is handled as slot 3 with secondHalf true.
        if (index >= segmentSize) {
            secondHalf = true;
        } else {
            secondHalf = false;
        }
        if (secondHalf) {
            index -= segmentSize;
        }
        // The element is read once before the loop, so it can still be handed on after
        // clearElement nulls it.
        Object elementAt = getElementAt(index);
        // Only a failed compare-and-set on a waiter state, or a p() or q() state, leads to another
        // pass; every other state ends the method.
        while (true) {
            Object stateAt = getStateAt(index);
            if (stateAt instanceof ChannelWaiter ? true : stateAt instanceof WaiterEventWrapper) {
                if (secondHalf) {
                    obj = BufferedChannelKt.j();
                } else {
                    obj = BufferedChannelKt.i();
                }
                // The waiter state becomes j() in the second half or i() otherwise. On success the
                // element is dropped, and the channel is notified only in the first half.
                if (casState(index, stateAt, obj)) {
                    clearElement(index);
                    onSlotCleaned(index, !secondHalf);
                    if (secondHalf) {
                        // Only second-half cancellations pass the saved element and context, with
                        // the channel's e, to OnUndeliveredElementKt.b, and only when e is
                        // non-null.
                        UnaryFunction onUndeliveredElement = getChannel().e;
                        if (onUndeliveredElement != null) {
                            OnUndeliveredElementKt.b(onUndeliveredElement, elementAt, context);
                            return;
                        }
                        return;
                    }
                    return;
                }
            } else if (stateAt != BufferedChannelKt.j() && stateAt != BufferedChannelKt.i()) {
                // states p() and q() are still being resumed, so the slot is read again
                if (stateAt != BufferedChannelKt.p() && stateAt != BufferedChannelKt.q()) {
                    // These three states leave the slot untouched. Any other unknown state is
                    // reported through StateCheck.fail.
                    if (stateAt == BufferedChannelKt.f() || stateAt == BufferedChannelKt.d || stateAt == BufferedChannelKt.z()) {
                        return;
                    }
                    StateCheck.fail("unexpected state: ", stateAt);
                    return;
                }
            } else {
                // When the state already holds i() or j(), only the element is cleared. The slot
                // is not marked cleaned again and the channel is not notified.
                clearElement(index);
                if (secondHalf) {
                    UnaryFunction onUndeliveredElement2 = getChannel().e;
                    if (onUndeliveredElement2 != null) {
                        OnUndeliveredElementKt.b(onUndeliveredElement2, elementAt, context);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    public final boolean casState(int index, Object expected, Object update) {
        return getSlots().compareAndSet((index * 2) + 1, expected, update);
    }

    public final void clearElement(int index) {
        setElementAt(index, null);
    }

    public final void initElementAt(int index, Object obj) {
        setElementAt(index, obj);
    }

    public final Object getAndSetState(int index, Object obj) {
        return getSlots().getAndSet((index * 2) + 1, obj);
    }

    public final BufferedChannel getChannel() {
        return this.channel;
    }

    /**
     * The read and the null write are two separate steps, not one atomic exchange.
     */
    public final Object takeElement(int index) {
        Object elementAt = getElementAt(index);
        clearElement(index);
        return elementAt;
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }
}
