/*
 * Response bean for the QR check: ApiStatus supplies the status that IQRModelImpl tests, and data
 * carries checkResult and url.
 */
package com.sohu.kan.qrcode.request;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

import java.io.Serializable;

public class ApiBeansQRCode {

    public static class QRCode extends ApiStatus implements Serializable {
        public QRData data;

        public static class QRData {
            public boolean checkResult;
            public String url;
        }
    }

}
