package unnamed;

import java.util.Set;

// Supplies a set to its callers.
public interface SetProvider {

    /**
     * Returns a raw Set, so the compiler checks no element type; callers cast elements themselves.
     */
    Set getEntries();
}
