/*
 * Builds a one-element list from a possibly null item by wrapping it in an Object array and
 * passing that to UnmodifiableLists.asUnmodifiableList.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

/** Utility methods for manipulation of collections. */
public abstract class ListUtil {

  public static <T> List<T> singletonList(@Nullable T item) {
    @SuppressWarnings("unchecked")
    T[] array = (T[]) new Object[] {item};
    return UnmodifiableLists.asUnmodifiableList(array);
  }
}
