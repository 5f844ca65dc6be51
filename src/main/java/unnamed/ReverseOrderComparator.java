/*
 * Orders Comparable values descending by calling o2.compareTo(o1); the untyped compare casts and
 * delegates to it, and reversed() returns AscendingComparator.INSTANCE.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public final class ReverseOrderComparator implements Comparator {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    public int compare(Comparable<Object> o1, Comparable<Object> o2) {
        // A null argument throws NullPointerException instead of being ordered.
        Objects.requireNonNull(o1);
        Objects.requireNonNull(o2);
        return o2.compareTo(o1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((Comparable<Object>) o1, (Comparable<Object>) o2);
    }

    @Override
    public final Comparator reversed() {
        return AscendingComparator.INSTANCE;
    }

}
