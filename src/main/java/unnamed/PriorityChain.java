/*
 * Tries each ListProcessor in array order and returns the first non-null result.
 */
package unnamed;

import java.util.List;

public class PriorityChain implements ListProcessor {
    public ListProcessor[] priorities;

    /**
     * @param priorities 按优先级排列
     */
    public PriorityChain(ListProcessor[] priorities) {
        this.priorities = priorities;
        if (this.priorities == null || this.priorities.length == 0) {
            ErrorReporter2.fail("priorities must 1 element at least");
            // A null or empty array is rejected here; throw null raises a NullPointerException if
            // fail returns.
            throw null;
        }
    }

    @Override
    public Object apply(List list, ValueHolder2 valueHolder) {
        Object result = null;
        for (ListProcessor p : priorities) {
            // Null slots are skipped, and apply returns null when every processor yields null.
            if (null != p) {
                result = p.apply(list, valueHolder);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }
}
