/*
 * Map from String keys to a single int, float or String value, each wrapped in a node that records
 * which of the three it holds. The typed get overloads return the stored value only when its type
 * matches the one asked for, and the default otherwise. getStringMap turns every value into text,
 * and toJson writes each entry as a fastjson JSONObject field that keeps its type.
 */
package com.sohu.kan.sns_pay.common;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * PolyMap.java
 * <p>
 * Jsonb需要统一格式的Map，而现在SNS用的是多种多样的Map格式。
 * 所以写此类以要同一的Map统一使用，此Map于HashMap不通，Key只能为String，Value可以是int、String、float。
 */

public class PolyMap {

    /**
     * One node per key, so putting a key again replaces both the value and its type. For example,
     * put("n", 1) followed by put("n", "a") leaves only the String.
     */
    private HashMap<String, EntryNode> map = new HashMap<String, EntryNode>();

    public void put(String key, int value) {
        map.put(key, new EntryNode(value));
    }

    public void put(String key, float value) {
        map.put(key, new EntryNode(value));
    }

    public void put(String key, String value) {
        map.put(key, new EntryNode(value));
    }

    /**
     * Java picks the overload from the default's type. get("n", 0) asks for an int, so after
     * put("n", 2.5f) it returns 0, not 2.
     */
    public int get(String key, int defaultValue) {
        return map.containsKey(key) ? map.get(key).get(defaultValue) : defaultValue;
    }

    public float get(String key, float defaultValue) {
        return map.containsKey(key) ? map.get(key).get(defaultValue) : defaultValue;
    }

    public String get(String key, String defaultValue) {
        return map.containsKey(key) ? map.get(key).get(defaultValue) : defaultValue;
    }

    public void remove(String key) {
        map.remove(key);
    }

    /**
     * Ints and floats go through String.valueOf, so 3 becomes "3" and 1.5f becomes "1.5". A String
     * stored as null stays null.
     */
    public Map<String, String> getStringMap() {
        Map<String, String> temp = new HashMap<String, String>();
        for (Map.Entry<String, EntryNode> entry : map.entrySet()) {
            temp.put(entry.getKey(), entry.getValue().getString());
        }
        return temp;
    }

    /**
     * TODO 此处尚未处理json数组的情况，只处理了int,str,float三种类型
     */
    public String toJson() {
        // Stays null if building the JSON throws.
        String json = null;
        try {
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, EntryNode> entry : map.entrySet()) {
                String key = entry.getKey();
                switch (entry.getValue().type) {
                    case EntryNode.TYPE_INT:
                        // The defaults passed in these cases never come back, because each case
                        // already matches the node's type; they only select the overload.
                        jsonObj.put(key, entry.getValue().get(0));
                        break;
                    case EntryNode.TYPE_STRING:
                        jsonObj.put(key, entry.getValue().get(""));
                        break;
                    case EntryNode.TYPE_FLOAT:
                        jsonObj.put(key, entry.getValue().get(0f));
                        break;
                    default:
                        break;
                }
            }
            json = jsonObj.toString();
        } catch (Exception e) {

        }

        return json;
    }

    /**
     * 带类型标记的值节点
     */
    private class EntryNode {
        public static final int TYPE_INT = 1;
        public static final int TYPE_STRING = 2;
        public static final int TYPE_FLOAT = 3;

        /**
         * Set once by the constructor. It decides which value field is meaningful and which get
         * overload returns it.
         */
        private int type;
        private int valueInt;
        private String valueStr;
        private float valueFloat;

        public EntryNode(int value) {
            valueInt = value;
            type = TYPE_INT;
        }

        public EntryNode(float value) {
            valueFloat = value;
            type = TYPE_FLOAT;
        }

        public EntryNode(String value) {
            valueStr = value;
            type = TYPE_STRING;
        }

        public int get(int defaultValue) {
            return (type == TYPE_INT) ? valueInt : defaultValue;
        }

        public float get(float defaultValue) {
            return (type == TYPE_FLOAT) ? valueFloat : defaultValue;
        }

        public String get(String defaultValue) {
            return (type == TYPE_STRING) ? valueStr : defaultValue;
        }

        /**
         * Returns null when no case matches, though every constructor sets one of the three types.
         */
        public String getString() {
            String value = null;
            switch (type) {
                case TYPE_FLOAT:
                    value = String.valueOf(valueFloat);
                    break;
                case TYPE_STRING:
                    value = valueStr;
                    break;
                case TYPE_INT:
                    value = String.valueOf(valueInt);
                    break;
            }
            return value;
        }
    }
}
