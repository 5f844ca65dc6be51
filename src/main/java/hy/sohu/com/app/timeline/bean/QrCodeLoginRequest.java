package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

/**
 * Confirms a login that another device shows as a QR code: carries the token read from the code.
 */
public class QrCodeLoginRequest extends DeviceRequestParams {
    public String qr_token = "";

    public QrCodeLoginRequest(String qrToken) {
        if (qrToken != null) {
            this.qr_token = qrToken;
        }
    }
}
