/*
 * Sends the image path to ApiRequestQR.checkQRCodeUrl and turns its callback into
 * MvpResultListener calls. A response whose status is OK goes to onSuccess with the parsed bean
 * and raw text. A bad status or an exception while checking it goes to onFail with code 0. A
 * transport error goes to onFail with code -1, which the presenter treats as a network error. A
 * null listener is allowed, and then every outcome is dropped.
 */
package com.sohu.kan.qrcode.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.qrcode.request.ApiBeansQRCode;
import com.sohu.kan.qrcode.request.ApiRequestQR;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class IQRModelImpl implements IQRModel {

    @Override
    public void getQRUrl(String imgFilePath, final MvpResultListener listener) {
        ApiRequestQR.checkQRCodeUrl(imgFilePath, new RequestCallBackListener<ApiBeansQRCode.QRCode>() {
            @Override
            public void onResponse(ApiBeansQRCode.QRCode response, String rawResponse) {
                // If response is null, isStatusOk throws a NullPointerException, and the catch
                // below reports it as a code 0 failure with the raw text.
                try {
                    if (response.isStatusOk()) {
                        if (listener != null) {
                            listener.onSuccess(response, rawResponse);
                        }
                    } else if (listener != null) {
                        listener.onFail(0, rawResponse);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(0, rawResponse);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (listener != null) {
                    listener.onFail(-1, null);
                }
            }
        });
    }
}
