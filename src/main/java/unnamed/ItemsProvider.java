/*
 * Supplies a raw, untyped List of items.
 */
package unnamed;

import java.util.List;

public interface ItemsProvider {
    List getItems();
}
