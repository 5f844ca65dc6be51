// Stand-in for the QQ open SDK's IUiListener (not served by any registry): the outcome callback of a QQ share or login.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** A non-fatal notice from the QQ client, such as an outdated version; ignored unless handled. */
    default void onWarning(int code) {
    }
}
