/*
 * View contract the status presenter drives: two result screens plus loading.
 */
package com.sohu.kan.cid_banned.view;

public interface ICidView {

    void showNormalUI();
    void showRequestedUI();
    void showLoading();
    void hideLoading();
}
