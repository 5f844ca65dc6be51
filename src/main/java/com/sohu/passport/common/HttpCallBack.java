package com.sohu.passport.common;

/**
 * Result of an asynchronous passport request, called on the background thread that ran it.
 */
public interface HttpCallBack<T> {
    void onSuccess(T data);

    void onFailure(Exception exception);
}
