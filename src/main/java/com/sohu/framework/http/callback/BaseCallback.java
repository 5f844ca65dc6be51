/*
 * Bridges an OkHttp Callback to result callbacks. onFailure or onResponse records the outcome in
 * fields and posts this object through HttpDelivery.postRunOnMainThread, and run() later reports
 * it. onResponse checks cancellation, then isResponseSuccess, then parses with
 * parseNetworkResponse. run() calls onSuccess only when a non-null result was parsed; otherwise
 * onError receives mError filled with the stored response and throwable.
 */
package com.sohu.framework.http.callback;

import com.sohu.framework.http.HttpDelivery;
import com.sohu.framework.loggroupuploader.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Callback基类
 * R 请求返回的对象
 * CB 子类
 */
public abstract class BaseCallback<R, CB extends BaseCallback> implements Callback, Runnable {
    protected R mResult;
    protected Object mTag;
    protected Call mCall;
    protected okhttp3.Response mResponse;
    protected Throwable mThrowable;
    /**
     * One instance is created per callback and refilled by every run() that reports an error.
     */
    protected ResponseError mError = new ResponseError();

    public Object getTag() {
        return mTag;
    }

    /**
     * 请求成功 解析返回值
     */
    public abstract R parseNetworkResponse(okhttp3.Response response) throws IOException;

    /**
     * 返回请求是否成功的判断
     */
    public boolean isResponseSuccess(okhttp3.Response response) {
        return response.isSuccessful();
    }

    /**
     * 可能是网络问题导致请求失败的，需要返回，以便于调用处处理
     */
    public abstract void onError(ResponseError responseError);

    /**
     * 请求成功, 返回结果
     */
    public abstract void onSuccess(R result);

    @Override
    public void onFailure(Call call, IOException e) {
        mThrowable = e;
        mCall = call;
        HttpDelivery.postRunOnMainThread(this);
    }

    @Override
    public void onResponse(Call call, okhttp3.Response response) {
        try {
            mCall = call;
            // 取消了不需要解析
            if (call.isCanceled()) {
                mThrowable = new IOException("call is canceled");
                HttpDelivery.postRunOnMainThread(this);
                return;
            }
            mResponse = response;
            //结果返回成功，进行结果解析
            if (isResponseSuccess(response)) {
                mResult = parseNetworkResponse(response);
                if (mResult == null) {
                    mThrowable = new NullPointerException("parseNetworkResponse return null error ");
                }
            } else {
                mThrowable = new IOException("response code error " + response.toString());
                HttpDelivery.postRunOnMainThread(this);
                return;
            }
        } catch (Throwable e) {
            mThrowable = e;
        } finally {
            response.close();
        }
        try {
            HttpDelivery.postRunOnMainThread(this);
        } catch (Throwable throwable) {
            Log.e("BaseCallback", "onResponse call postRunOnMainThread exception");
        }
    }

    @Override
    public void run() {
        if (null != mResult) {
            onSuccess(mResult);
        } else {
            // mResponse is null on the cancelled and failure paths, so the error then carries only
            // the throwable.
            mError.setResponse(mResponse);
            mError.setThrowable(mThrowable);
            onError(mError);
        }
    }

    /**
     * Returns this cast to CB so chained calls keep the subclass type.
     */
    @SuppressWarnings("unchecked")
    public CB tag(Object tag) {
        mTag = tag;
        return (CB) this;
    }
}
