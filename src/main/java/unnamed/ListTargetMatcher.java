/*
 * List processor that checks whether a fixed, non-null target occurs in a list. It returns the
 * target when found and null otherwise, including for a null or empty list.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ListTargetMatcher implements ListProcessor {
    public Object target;

    public ListTargetMatcher(Object target) {
        this.target = target;
        if (target == null) {
            ErrorReporter2.report("target cannot be null");
            throw null;
        }
    }

    @Override
    public Object apply(List list, ValueHolder2 valueHolder) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Calling equals on the target rather than on each element keeps null elements from
            // throwing. valueHolder is never read.
            if (this.target.equals(it.next())) {
                return this.target;
            }
        }
        return null;
    }
}
