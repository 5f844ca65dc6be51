// Stand-in for the China Unicom one-click login SDK's CallBack (not served by any registry): the outcome of a login request.
package com.sdk.base.api;

public interface CallBack<T> {

    void onSuccess(int code, String msg, int status, T response, String seq);

    void onFailed(int code, int status, String msg, String seq);
}
