package com.sohu.kan.bussinessmodels.repost;

/**
 * What RepostDataManager hands its observers: the event code, the tag and the data.
 */
public class RepostCallBackModel {

    public int valueType = 0;
    public Object key = null;
    public Object[] value = null;

    public RepostCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }
}
