/*
 * Holds two public, mutable containers: an int-to-int sparse map and a raw hash map.
 */
package unnamed;

import android.util.SparseIntArray;

import java.util.HashMap;

public class CountHolder {

    public SparseIntArray sparseCounts = new SparseIntArray();

    public HashMap extras = new HashMap<>();
}
