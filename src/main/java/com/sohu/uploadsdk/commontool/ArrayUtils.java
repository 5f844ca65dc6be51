package com.sohu.uploadsdk.commontool;

/**
 * Helpers that treat an array as a ring and step one element back or forward from a given value.
 */
public class ArrayUtils {

    /**
     * The array is a ring model, get the last object which is before specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static <V> V getLast(V[] array, final V data, V defaultValue,
            boolean ring) {

        // A null or empty array gives the default, unlike the primitive overloads, which throw.
        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;
        // find index of specified data
        for (int i = 0; i < array.length; i++) {
            // Only the first match counts, so with duplicates the step is taken from the earliest
            // one.
            if (ObjectUtils.isEquals(data, array[i])) {
                index = i;
                break;
            }
        }

        // Example with {a, b, c}: data b gives a; data a gives c when ring is true, otherwise the
        // default.
        if (index == -1) {
            // not 'find'
            return defaultValue;
        } else if (index == 0) {
            // is ring?
            return (ring) ? array[array.length - 1] : defaultValue;
        } else {
            return array[index - 1];
        }
    }

    /**
     * The array is a ring model, get the next object which is after specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static <V> V getNext(V[] array, final V data, V defaultValue,
            boolean ring) {

        if (isEmpty(array)) {
            return defaultValue;
        }

        int index = -1;
        // find index of specified data
        for (int i = 0; i < array.length; i++) {
            if (ObjectUtils.isEquals(data, array[i])) {
                index = i;
                break;
            }
        }

        // Example with {a, b, c}: data b gives c; data c gives a when ring is true, otherwise the
        // default.
        if (index == -1) {
            // not 'find'
            return defaultValue;
        } else if (index == array.length - 1) {
            // is ring?
            return (ring) ? array[0] : defaultValue;
        } else {
            return array[index + 1];
        }
    }

    /**
     * The array is a ring model, get the last object which is before specified
     * data, not support specifies default value.
     */
    public static <V> V getLast(V[] array, final V data, boolean ring) {
        return getLast(array, data, null, ring);
    }

    /**
     * The array is a ring model, get the last value which is before specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static long getLast(long[] array, final long data,
            long notFindDefaultValue, boolean ring) {
        // An empty array throws here instead of returning the default, and a null array fails on
        // the length read.
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        // This boxes each element so the generic lookup can compare values with ObjectUtils.
        Long[] longArray = ObjectUtils.transformLongArray(array);
        Long lastVal = getLast(longArray, (Long) data,
                (Long) notFindDefaultValue, ring);
        return lastVal.longValue();
    }

    /**
     * The array is a ring model, get the next object which is after specified
     * data, not support specifies default value.
     */
    public static <V> V getNext(V[] array, final V data, boolean ring) {
        return getNext(array, data, null, ring);
    }

    /**
     * The array is a ring model, get the next value which is after specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static long getNext(long[] array, final long data,
            long notFindDefaultValue, boolean ring) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Long[] longArray = ObjectUtils.transformLongArray(array);
        Long nextVal = getNext(longArray, (Long) data,
                (Long) notFindDefaultValue, ring);
        return nextVal.longValue();
    }

    /**
     * The array is a ring model, get the last value which is before specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static int getLast(int[] array, final int data,
            int notFindDefaultValue, boolean ring) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Integer[] intArray = ObjectUtils.transformIntArray(array);
        Integer lastVal = getLast(intArray, (Integer) data,
                (Integer) notFindDefaultValue, ring);
        return lastVal.intValue();
    }

    /**
     * The array is a ring model, get the next value which is after specified
     * data, support specifies default value if the specified data is not
     * exists.
     */
    public static int getNext(int[] array, final int data,
            int notFindDefaultValue, boolean ring) {
        if (array.length == 0) {
            throw new IllegalArgumentException(
                    "The length of source array must be greater than 0.");
        }

        Integer[] intArray = ObjectUtils.transformIntArray(array);
        Integer lastVal = getNext(intArray, (Integer) data,
                (Integer) notFindDefaultValue, ring);
        return lastVal.intValue();
    }

    public static <V> boolean isEmpty(final V[] array) {
        return (array == null || array.length == 0);
    }

}
