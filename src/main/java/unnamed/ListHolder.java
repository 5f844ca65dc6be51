/*
 * Adapter over the given list whose createHolder builds a ListItemHolder over the inherited items.
 */
package unnamed;

import java.util.List;

public class ListHolder extends BaseListAdapter2 {

    public ListHolder(List list) {
        super(list);
    }

    @Override
    public ItemHolder createHolder() {
        return new ListItemHolder(items);
    }
}
