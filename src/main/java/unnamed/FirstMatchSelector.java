/*
 * Returns the first element of the list as a Size2, or null for a null or empty list; holder2 is
 * ignored.
 */
package unnamed;

import java.util.List;

public class FirstMatchSelector implements ListProcessor {

    @Override
    public Size2 apply(List list, ValueHolder2 holder2) {
        Size2 result = null;
        if (list != null && list.size() > 0) {
            result = (Size2) list.get(0);
        }
        return result;
    }
}
