/*
 * Takes a list and a position and returns the filtered list.
 */
package unnamed;

import java.util.List;

public interface ListFilter {
    List filterItems(List inputList, int position);
}
