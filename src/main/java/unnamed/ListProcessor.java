/*
 * Single-method interface turning a list and a ValueHolder2 into one result.
 */
package unnamed;

import java.util.List;

public interface ListProcessor {
    public abstract Object apply(List list, ValueHolder2 holder);
}
