/*
 * Map helpers: a String-valued HashMap that reads absent or null values as empty strings, a
 * builder that pairs up alternating key and value arguments, and size and emptiness checks that
 * accept null.
 */
package com.sohu.kan.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类
 */
public class MapUtils {

    public static class HashMapValueNullable<K> extends HashMap<K, String> {

        public HashMapValueNullable() {
            super();
        }

        public HashMapValueNullable(HashMap<K, String> map) {
            super(map);
        }

        @Override
        public String get(Object key) {
            // Both a missing key and a key mapped to null read as "", so callers need no null
            // checks.
            String value = super.get(key);
            if (value == null) value = "";
            return value;
        }

        /**
         * 判断全部给的key 都被put进来，而且值是非空字符串
         *
         * @param keys
         * @return
         */
        public boolean hasNotEmptyValues(String... keys) {
            // A null array arrives when the method is called with a single null argument, which is
            // then read as a check on the null key.
            if (keys == null) {
                return super.containsKey(null);
            }
            // No keys gives true. With {a=1}, hasNotEmptyValues("a") is true and ("a","b") is
            // false, since the missing b reads as "".
            for (String key : keys) {
                if ("".equals(get(key))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 按 key1, value1, key2, value2... 的顺序组装成map，落单的最后一个key被忽略
     *
     * @param kvs
     * @return
     */
    public static HashMap<String, String> get(String... kvs) {
        HashMap<String, String> data = new HashMap<>();
        if (kvs != null && kvs.length > 0) {
            // Pairs are taken at indexes (0,1), (2,3) and so on: ("a","1","b") gives {a=1} and
            // drops b. A repeated key keeps its last value.
            for (int i = 1; i < kvs.length; i += 2) {
                data.put(kvs[i - 1], kvs[i]);
            }
        }
        return data;
    }


    public static <T, K> int size(Map<T, K> map) {
        return map == null ? 0 : map.size();
    }

    public static <T, K> boolean isEmpty(Map<T, K> map) {
        return size(map) == 0;
    }
}
