package com.sohu.kan.bussinessmodels.common.beans;

/**
 * 键值对，例如 用户id 与 用户名
 */
public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
