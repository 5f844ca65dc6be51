/*
 * Passes the last held item, if any, to ObjectUtils.runIfNotNull; the item stays in the list.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;

public final class PendingQueue {
    public final ArrayList items = new ArrayList();

    public final void processLast() {
        int n = CollectionsKt.getLastIndex(items);
        // getLastIndex is -1 for an empty list, so nothing runs.
        if (-1 < n) {
            Object item = items.get(n);
            ObjectUtils.runIfNotNull(item);
        }
    }
}
