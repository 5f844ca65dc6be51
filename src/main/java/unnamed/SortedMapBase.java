/*
 * Abstract SortedMap base whose compareKeys uses the given comparator, or natural ordering when
 * the comparator is null.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;

public abstract class SortedMapBase extends com.google.common.collect.g implements SortedMap {
    public static int compareKeys(Comparator comparator, Object obj, Object obj2) {
        // With no comparator the first key is cast to Comparable, so keys that aren't comparable
        // throw ClassCastException.
        if (comparator == null) {
            return ((Comparable) obj).compareTo(obj2);
        }
        return comparator.compare(obj, obj2);
    }
}
