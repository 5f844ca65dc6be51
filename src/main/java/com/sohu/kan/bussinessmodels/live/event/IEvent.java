/*
 * Base event holding a public int key and an untyped value.
 */
package com.sohu.kan.bussinessmodels.live.event;

public abstract class IEvent {
    public int key;
    public Object value;
}
