package com.valsaro.qfsdkpomelo.pomelo;

import org.json.JSONObject;

/**
 * pomelo请求的回调接口
 *
 */
public interface DataCallBack {

    /**
     * 请求的回调方法，JSONObject data返回的是数据
     */
    void responseData(JSONObject data);
}
