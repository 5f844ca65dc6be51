package com.sohu.passport.common;

import com.sohu.passport.exception.ResultDetailException;

/**
 * Result of a carrier one-tap step (availability check, authorisation or the login that follows).
 */
public interface QuickCallBack<T> {
    void onSuccess(T data);

    void onFailure(ResultDetailException exception);
}
