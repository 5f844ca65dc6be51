/*
 * Declares the presenter call that starts QR link analysis for an image file.
 */
package com.sohu.kan.qrcode.presenter;

public interface IQRPresenter {

    /*
        分析二维码对应的连接地址
     */
    void analyzeQRCodeUrl(final String imgFilePath);
}
