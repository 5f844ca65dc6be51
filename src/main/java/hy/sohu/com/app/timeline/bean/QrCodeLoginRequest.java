package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

/**
 * Confirms a login that another device shows as a QR code: carries the serial number read from
 * the code.
 */
public class QrCodeLoginRequest extends DeviceRequestParams {
    public String serialno = "";

    public QrCodeLoginRequest(String serialno) {
        if (serialno != null) {
            this.serialno = serialno;
        }
    }
}
