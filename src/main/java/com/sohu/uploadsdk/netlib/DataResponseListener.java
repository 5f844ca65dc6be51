package com.sohu.uploadsdk.netlib;

/**
 * DataRequestPool delivers these on the UI thread, and a canceled request gets onCancelled instead
 * of onSuccess or onFailure.
 */
public interface DataResponseListener {

    /**
     * data获取成功
     *
     * @param callBackMsg       回调的数据
     * @param isFromCache       是否是从缓存读到的数据
     * @param networkResponse   网络返回值
     */
    void onSuccess(final Object callBackMsg, final boolean isFromCache, final NetworkResponse networkResponse);

    /**
     * data获取失败
     *
     * @param errorType     错误类型
     * @param networkResponse 网络返回值，可能为null
     */
    void onFailure(final ErrorType errorType, final NetworkResponse networkResponse);

    /**
     * 请求被取消的回调
     */
    void onCancelled();
}
