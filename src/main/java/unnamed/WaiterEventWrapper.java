/*
 * Holds one ItemCallback3 event and labels it as WaiterEB(...) in toString.
 */
package unnamed;

public final class WaiterEventWrapper {
    public final ItemCallback3 event;

    public WaiterEventWrapper(ItemCallback3 event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + event + ')';
    }
}
