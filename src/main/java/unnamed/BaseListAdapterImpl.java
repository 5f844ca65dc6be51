/*
 * Adapter whose createItem builds a new ListItem over the same inherited items list on each call.
 */
package unnamed;

import java.util.List;

public class BaseListAdapterImpl extends BaseListAdapter2 {

    public BaseListAdapterImpl(List items) {
        super(items);
    }

    @Override
    public ListItem createItem() {
        return new ListItem(items);
    }
}
