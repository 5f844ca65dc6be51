/*
 * View contract for the unban-request presenter: loading, success, failure text.
 */
package com.sohu.kan.cid_banned.view;

public interface IUnbannedView {
    void showLoading();
    void hideLoading();
    void sendSuccess();
    void sendFailed(String msg);
}
