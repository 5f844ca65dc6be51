package com.sohu.kan.qrcode.request;

import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

/**
 * Requests of the QR code scanner.
 */
public class ApiRequestQR {

    /**
     * Asks the server whether the scanned text is a link the app may open, and which url to open.
     */
    public static void checkQRCodeUrl(String url, RequestCallBackListener<ApiBeansQRCode.QRCode> cb) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        RequestAgent.post(ApiAddress.CHECK_QRCODE_URL, null, params, ApiBeansQRCode.QRCode.class, cb);
    }
}
