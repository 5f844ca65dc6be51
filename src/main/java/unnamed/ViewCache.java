/*
 * Groups two rb fields, a SparseArray registry and a ListenerGroup per instance; it has no
 * behavior of its own.
 */
package unnamed;

import android.util.SparseArray;

public class ViewCache {
    public final rb cache = new rb();
    public final SparseArray typeRegistry = new SparseArray();
    public final ListenerGroup listeners = new ListenerGroup();
    public final rb sharedPool = new rb();
}
