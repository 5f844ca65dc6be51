/*
 * Null-tolerant emptiness checks on collections, where null counts as empty.
 */
package com.sohu.uploadsdk.commontool;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Exact negation of isEmpty, so null gives false.
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
