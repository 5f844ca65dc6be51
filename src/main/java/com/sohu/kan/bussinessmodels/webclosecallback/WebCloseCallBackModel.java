package com.sohu.kan.bussinessmodels.webclosecallback;

/**
 * What WebCloseCallBackManager hands its observers: the event type (0 page closed, 1 live
 * started), the key and the values.
 */
public class WebCloseCallBackModel {

    public int valueType = 0;
    public Object key = null;
    public Object[] value = null;

    public WebCloseCallBackModel(final int valueType, Object key, Object... vs) {
        this.valueType = valueType;
        this.key = key;
        this.value = vs;
    }
}
