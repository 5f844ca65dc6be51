package com.sohu.kan.bussinessmodels.timeline;

/**
 * What TimelineDataManager hands its observers: the event type (1 unliked user, 2 closed task),
 * the key and the values.
 */
public class TimelineCallBackModel {

    public int valueType = 0;
    public Object key = null;
    public Object[] value = null;

    public TimelineCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }
}
