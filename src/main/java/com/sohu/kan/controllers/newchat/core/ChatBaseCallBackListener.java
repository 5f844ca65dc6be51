/*
 * Callback with one method for a typed result and one for an exception.
 */
package com.sohu.kan.controllers.newchat.core;

public interface ChatBaseCallBackListener<T> {
    public void onResponse(T response);

    public void onErrorResponse(Exception e);
}
