/*
 * Unlike BaseCallback, hands every received HTTP response to onSuccess, whatever its status code,
 * wrapped in its Response field, and sends only transport failures to onError. Both paths post
 * this object through HttpDelivery.postRunOnMainThread, and run() picks the branch by whether
 * mResponse was set.
 */
package com.sohu.framework.http.callback;

import com.sohu.framework.http.HttpDelivery;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * 请求结果 , 解析结果
 */
public abstract class ResponseCallBack implements Callback, Runnable {
    private Response mResult = new Response();
    private okhttp3.Response mResponse;
    private Call mCall;
    private Exception mException;

    /**
     * 可能是网络问题导致请求失败的，需要返回，以便于调用处处理
     */
    public abstract void onError(Exception exception);

    /**
     * 请求成功, 返回结果
     */
    public abstract void onSuccess(Response result);
    @Override
    public void onFailure(Call call, IOException e) {
        mCall = call;
        mException = e;
        HttpDelivery.postRunOnMainThread(this);
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        mCall = call;
        // This class never closes the response.
        mResponse = response;
        HttpDelivery.postRunOnMainThread(this);
    }

    public void run() {
        if (null != mResponse) {
            mResult.setResponse(mResponse);
            onSuccess(mResult);
        } else {
            onError(mException);
        }
    }
}
