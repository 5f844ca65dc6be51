/*
 * Declares the model call that resolves a QR code image to its link.
 */
package com.sohu.kan.qrcode.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

public interface IQRModel {

    /*
        获取二维码对应的连接地址
     */
    void getQRUrl(final String imagePath, final MvpResultListener<?> listener);
}
