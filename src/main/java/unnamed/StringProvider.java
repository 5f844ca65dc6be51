/*
 * Looks up strings by key and lists all entries; the nested Resolver maps a single key to a
 * string.
 */
package unnamed;

import java.util.List;

public interface StringProvider {

    String getString(String key);

    List getAll();

    interface Resolver {
        String resolve(String key);
    }
}
