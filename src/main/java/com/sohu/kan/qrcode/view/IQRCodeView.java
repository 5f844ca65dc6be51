/*
 * Callbacks the presenter drives: showLoading before a request, then hideLoading before exactly
 * one result or error call.
 */
package com.sohu.kan.qrcode.view;

import com.sohu.kan.qrcode.request.ApiBeansQRCode;

public interface IQRCodeView {

    /*
        二维码对应的连接地址请求成功
     */
    void onRequestUrlResult(ApiBeansQRCode.QRCode data, String rawData);

    void onRequestError();

    void onNetworkError();

    void showLoading();

    void hideLoading();
}
