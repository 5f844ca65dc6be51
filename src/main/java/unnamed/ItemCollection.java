/*
 * Raw Collection type that also carries the IteratorMarker interface.
 */
package unnamed;

import java.util.Collection;

public interface ItemCollection extends Collection, IteratorMarker {
}
