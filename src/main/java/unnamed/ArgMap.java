/*
 * Wraps a Map of String keys to values behind get and keys; of builds a one-entry map, copyOf a
 * shallow copy, and EMPTY is one shared instance returned by empty().
 */
package unnamed;

import android.util.ArrayMap;
import android.util.Pair;

import java.util.Map;
import java.util.Set;

public class ArgMap {
    public static final ArgMap EMPTY = new ArgMap(new ArrayMap());
    public final Map map;

    public ArgMap(Map map) {
        this.map = map;
    }

    public static ArgMap of(Pair pair) {
        ArrayMap map = new ArrayMap();
        // The pair's first element is cast to String, so a non-String key throws
        // ClassCastException.
        map.put((String) pair.first, pair.second);
        return new ArgMap(map);
    }

    public static ArgMap empty() {
        return EMPTY;
    }

    public static ArgMap copyOf(ArgMap bundle) {
        ArrayMap map = new ArrayMap();
        // Values are copied by reference, so both maps share the same value objects.
        for (String str : (Set<String>) bundle.keys()) {
            map.put(str, bundle.get(str));
        }
        return new ArgMap(map);
    }

    public Object get(String key) {
        return this.map.get(key);
    }

    public Set keys() {
        return this.map.keySet();
    }

    @Override
    public final String toString() {
        return "android.hardware.camera2.CaptureRequest.setTag.CX";
    }
}
