/*
 * Lazily yields the items of a source sequence whose predicate result equals a fixed boolean, so
 * one class serves as both filter and filter-not. Nothing is read from the source until an
 * iterator is asked for an item. Each iterator walks its own source iterator and buffers at most
 * one matching item between hasNext and next. The static getters hand the three fields to the
 * inner iterator class.
 */
package unnamed;

import kotlin.Lazy;

import java.util.Iterator;

public final class FilteredSequence implements da8 {
    public final da8 source;
    public final boolean expectedValue;
    public final Transform predicate;

    public FilteredSequence(da8 source, boolean expectedValue, Transform predicate) {
        this.source = source;
        this.expectedValue = expectedValue;
        this.predicate = predicate;
    }


    public static final Transform getPredicate(FilteredSequence filter) {
        return filter.predicate;
    }

    public static final boolean getExpectedValue(FilteredSequence filter) {
        return filter.expectedValue;
    }

    public static final da8 getSource(FilteredSequence filter) {
        return filter.source;
    }

    @Override
    public Iterator iterator() {
        final class FilteredIterator implements Iterator, ListMarker {
            public final Iterator iterator;
            public Object nextItem;
            // -1: not computed yet, 0: no more items, 1: nextItem is ready
            public int state;

            FilteredIterator() {
                iterator = getSource(FilteredSequence.this).iterator();
                state = -1;
            }
            
            /**
             * Advances the source until the predicate's Boolean result equals expectedValue and
             * buffers that item; if the source runs out, the state becomes 0. A predicate that
             * does not return a Boolean makes the cast throw.
             */
            public final void computeNext() {
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (((Boolean) getPredicate(FilteredSequence.this).invoke(next)).booleanValue() == getExpectedValue(FilteredSequence.this)) {
                        nextItem = next;
                        state = 1;
                        return;
                    }
                }
                state = 0;
            }
            
            @Override
            public boolean hasNext() {
                // Repeated hasNext calls do not advance the source, because a buffered item stays
                // until next takes it.
                if (state == -1) {
                    computeNext();
                }
                return state == 1;
            }
            
            @Override
            public Object next() {
                if (state == -1) {
                    computeNext();
                }
                // With no matching item left, next defers to ErrorThrower; the null return is
                // reached only if that call returns.
                if (state == 0) {
                    ErrorThrower.throwNoSuchElement();
                    return null;
                } else {
                    Object result = nextItem;
                    nextItem = null;
                    // Clearing the buffer and resetting state to -1 makes the next hasNext or next
                    // search again; example: source [1, 2, 3] with an is-odd predicate and
                    // expected true yields 1, then 3.
                    state = -1;
                    return result;
                }
            }
            
            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            
        }

        return (FilteredIterator) (new FilteredIterator());
    }

}
