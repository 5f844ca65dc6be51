/*
 * ResourceCache holding an insertion-ordered map; getEntries returns that same mutable instance.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LinkedParamsHolder extends ResourceCache {

    public final Map entries = new LinkedHashMap();

    public final Map getEntries() {
        return this.entries;
    }

}
