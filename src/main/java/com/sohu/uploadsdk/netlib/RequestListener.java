package com.sohu.uploadsdk.netlib;

/**
 * http请求回调接口
 */
public interface RequestListener {

    /**
     * 请求完成
     * @param request
     */
    public void finish(DataRequest request);

}
