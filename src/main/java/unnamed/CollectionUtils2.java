/*
 * Treats a null reference as an empty container, so callers can test or measure a collection, map
 * or array without a null check first. Each isNotEmpty is the negation of the matching isEmpty.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks for collections, maps and arrays.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int size(Collection<?> collection) {
        // A null collection yields 0 rather than throwing.
        return collection == null ? 0 : collection.size();
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }
}
