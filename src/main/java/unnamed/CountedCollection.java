package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class CountedCollection extends AbstractCollection implements Collection, CollectionSource {

    /**
     * size() is final and always delegates to computeSize().
     */
    @Override
    public final int size() {
        return computeSize();
    }

    /**
     * Calculates the size of the collection.
     *
     * @return the calculated size
     */
    public abstract int computeSize();
}
