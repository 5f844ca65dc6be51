/*
 * Single-method receiver for an IEvent passed to it.
 */
package com.sohu.kan.bussinessmodels.live.event;

public interface EventCallback {
    void onEvent(IEvent event);
}
