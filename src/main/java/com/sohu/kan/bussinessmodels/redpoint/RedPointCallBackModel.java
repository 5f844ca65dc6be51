package com.sohu.kan.bussinessmodels.redpoint;

/**
 * What RedPointDataManager tells its observers: the red-point type that changed, a key and the
 * values that go with it.
 */
public class RedPointCallBackModel {
    public int valueType;
    public Object key;
    public Object[] value;

    public RedPointCallBackModel(int valueType, Object key, Object[] value) {
        this.valueType = valueType;
        this.key = key;
        this.value = value;
    }
}
