/*
 * Callback with one method for each share outcome: success, failure or cancellation.
 */
package com.sohu.sohuhy.sns_lib_share;

public interface OnShareListener {
    void onSuccess();

    void onFail();

    void onCancel();
}
