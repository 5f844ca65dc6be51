/*
 * Orders files by last-modified time, oldest first; both arguments must be File instances.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Long.compare(
                ((File) a).lastModified(),
                ((File) b).lastModified()
        );
    }
}
