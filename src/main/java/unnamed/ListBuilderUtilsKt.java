/*
 * Helpers around Kotlin's ListBuilder, java.util lists and Object arrays.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.builders.ListBuilder;

public abstract class ListBuilderUtilsKt {
    public static List newListBuilder() {
        return new ListBuilder<>(0, 1, null);
    }

    public static List newListBuilderWithCapacity(int capacity) {
        return new ListBuilder<>(capacity);
    }

    /**
     * The argument must be a ListBuilder, or the cast throws; build returns the finished list.
     */
    public static List buildList(List builderAction) {
        builderAction = (List)((ListBuilder)builderAction).build();
        return builderAction;
    }

    /**
     * Clears slot i only when i is below the array length; returns the same array.
     */
    public static Object[] clearElement(int i, Object[] a) {
        if (i < a.length) {
            a[i] = null;
        }

        return a;
    }

    public static List singletonList(Object element) {
        List list = Collections.singletonList(element);
        return list;
    }

    /**
     * Returns the array itself only for varargs whose runtime class is exactly Object[];
     * otherwise, for example with a String[], copies it into a new Object[].
     */
    public static final Object[] copyArray(Object[] array, boolean isVarargs) {
        if (isVarargs && array.getClass() == Object[].class) {
            return array;
        } else {
            Object[] copy = Arrays.copyOf(array, array.length, Object[].class);
            return copy;
        }
    }
}
