package com.sohu.kan.relation.model;

/**
 * Result callback; onFailure receives the network error code and message.
 */
public interface OnCallback<T> {
    /**
     * 回调成功
     * @param t
     */
    void onSuccess(T t);

    /**
     * 回调失败
     * @param errCode 网络错误码
     * @param errMsg 错误信息
     */
    void onFailure(int errCode, String errMsg);
}
