/*
 * Copies an array into a new read-only list, so later writes to the array do not show through.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class CollectionUtils {
    public static List asUnmodifiableList(Object[] array) {
        List list = new ArrayList<>(array.length);
        for (Object element : array) {
            // A null element throws NullPointerException and aborts the copy, so no partial list
            // is returned.
            Objects.requireNonNull(element);
            list.add(element);
        }

        return Collections.unmodifiableList(list);
    }
}
