/*
 * Adapts ItemCallback3 by passing each item and event, unchanged, to b on the wrapped delegate.
 */
package unnamed;

public final class EmitterDelegate implements ItemCallback3 {
    public final kotlinx.coroutines.c_2 delegate;

    public EmitterDelegate(kotlinx.coroutines.c_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemEvent(Segment item, int event) {
        this.delegate.b(item, event);
    }
}
