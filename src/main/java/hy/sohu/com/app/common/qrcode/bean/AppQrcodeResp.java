/*
 * Pairs a server response carrying payload type T with a url string.
 */
package hy.sohu.com.app.common.qrcode.bean;

import hy.sohu.com.app.common.net.BaseResponse;

public class AppQrcodeResp<T> {
    public BaseResponse<T> appResp;
    public String url;
}
