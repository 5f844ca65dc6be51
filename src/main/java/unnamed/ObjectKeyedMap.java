/*
 * Raw Map type with IteratorMarker and an added lookupValue accessor.
 */
package unnamed;

import java.util.Map;

public interface ObjectKeyedMap extends Map, IteratorMarker {
    Object lookupValue(Object key);
}
