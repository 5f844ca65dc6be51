/*
 * Passes a list to its base class and creates a b48 from the inherited items.
 */
package unnamed;

import java.util.List;

public class ListFactory extends BaseListAdapter2 {

    public ListFactory(List list) {
        super(list);
    }


    @Override
    public ho create(){
        return new b48(items);
    }
}
