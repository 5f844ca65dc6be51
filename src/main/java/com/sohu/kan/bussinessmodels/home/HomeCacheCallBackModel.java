package com.sohu.kan.bussinessmodels.home;

/**
 * What HomeCacheDataManager hands its observers: the event code (0 = the me page loaded from the
 * cache), the key (the user id) and the values, whose first item is the ApiBeans.MyHomeData.
 */
public class HomeCacheCallBackModel {

    public int valueType = 0;
    public Object key = null;
    public Object[] value = null;

    public HomeCacheCallBackModel(final int valueType, Object key, Object[] value) {
        this.valueType = valueType;
        this.key = key;
        this.value = value;
    }
}
