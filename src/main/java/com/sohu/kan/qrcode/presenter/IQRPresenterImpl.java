/*
 * Connects IQRCodeView to IQRModelImpl for one QR lookup at a time. analyzeQRCodeUrl records the
 * path, shows loading, then starts the model request. Its listener hides loading before any
 * outcome, then routes success to onRequestUrlResult. Failures go to onNetworkError for code -1
 * and to onRequestError otherwise. The view must be non-null because every callback calls it
 * without a check.
 */
package com.sohu.kan.qrcode.presenter;

import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.qrcode.model.IQRModelImpl;
import com.sohu.kan.qrcode.request.ApiBeansQRCode;
import com.sohu.kan.qrcode.view.IQRCodeView;

public class IQRPresenterImpl implements IQRPresenter {

    private IQRCodeView mIQRCodeView;
    private IQRModelImpl mIQRModel = new IQRModelImpl();
    /**
     * Holds the image path from the latest analyzeQRCodeUrl call, not a resolved URL.
     */
    private String lastRawUrl;

    public IQRPresenterImpl(IQRCodeView iqrCodeView) {
        this.mIQRCodeView = iqrCodeView;
    }

    @Override
    public void analyzeQRCodeUrl(String imgFilePath) {
        // Set before the request starts, so getLastRawUrl returns this path even while the request
        // is pending or after it fails.
        lastRawUrl = imgFilePath;
        mIQRCodeView.showLoading();
        mIQRModel.getQRUrl(imgFilePath, new MvpResultListener<ApiBeansQRCode.QRCode>() {
            @Override
            public void onSuccess(ApiBeansQRCode.QRCode data, String rawData) {
                mIQRCodeView.hideLoading();
                mIQRCodeView.onRequestUrlResult(data, rawData);
            }

            @Override
            public void onFail(int errCode, String msg) {
                mIQRCodeView.hideLoading();
                // Code -1 comes from the model's onErrorResponse; code 0 (bad status or exception)
                // falls to default.
                switch (errCode) {
                    // network error
                    case -1:
                        mIQRCodeView.onNetworkError();
                        break;
                    default:
                        mIQRCodeView.onRequestError();
                }
            }
        });
    }


    public String getLastRawUrl() {
        return lastRawUrl;
    }
}
