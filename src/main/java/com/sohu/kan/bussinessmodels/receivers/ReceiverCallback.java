/*
 * A single-method callback that hands one value of type T to its listener.
 */
package com.sohu.kan.bussinessmodels.receivers;

public interface ReceiverCallback<T> {
    void onCallback(T data);
}
