package com.sohu.kan.framework.mvpbase;

/**
 * Result of a model call handed back to its presenter: the parsed data with the raw response, or
 * a status code with a message.
 */
public interface MvpResultListener<T> {

    void onSuccess(T response, String rawResponse);

    void onFail(int errCode, String errMsg);
}
