package com.sohu.kan.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类，参数为 null 时按空集合处理
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * The last element, or null for an empty list.
     */
    public static <T> T getLast(List<T> list) {
        return isEmpty(list) ? null : list.get(list.size() - 1);
    }

    /**
     * Appends all of data to list; nothing happens when either is null.
     */
    @SuppressWarnings("unchecked")
    public static void add(Collection list, Collection data) {
        if (list != null && data != null) {
            list.addAll(data);
        }
    }

    /**
     * The elements joined by separator, "" for an empty collection.
     */
    public static String getString(String separator, Collection<?> collection) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (collection != null) {
            for (Object item : collection) {
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                sb.append(item);
            }
        }
        return sb.toString();
    }

    /**
     * The items joined by separator in the order given.
     */
    public static String getStringInOrder(String separator, String... items) {
        List<String> list = new ArrayList<String>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return getString(separator, list);
    }

    /**
     * The values of a map keyed by position ("0", "1", ...) as a list in key order.
     */
    public static ArrayList<String> convertToArray(Map<String, String> map) {
        ArrayList<String> result = new ArrayList<String>();
        if (map == null) {
            return result;
        }
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                try {
                    return Long.compare(Long.parseLong(a), Long.parseLong(b));
                } catch (NumberFormatException e) {
                    return a.compareTo(b);
                }
            }
        });
        for (String key : keys) {
            result.add(map.get(key));
        }
        return result;
    }
}
