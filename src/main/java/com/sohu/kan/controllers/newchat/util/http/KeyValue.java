package com.sohu.kan.controllers.newchat.util.http;

/**
 * One column and its new value, as ChatBaseDbUtil.fastUpdateOne puts it into ContentValues.
 */
public class KeyValue {

    public final String key;

    public final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
