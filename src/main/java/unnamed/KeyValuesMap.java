/*
 * Contract for a map from each key to a collection of values. It offers entry-level put, remove
 * and containment checks alongside key views, value views, entry views and map views.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface KeyValuesMap<K, V> {
    Map<K, Collection<V>> asMap();

    void clear();

    boolean containsEntry(Object obj, Object obj2);

    boolean containsKey(Object obj);

    Collection<Map.Entry<K, V>> entries();

    Collection<V> get(Object obj);

    boolean isEmpty();

    Set<K> keySet();

    boolean put(Object k, Object v);

    boolean putAll(KeyValuesMap multimap);

    boolean remove(Object obj, Object obj2);

    int size();

    Collection<V> values();
}
