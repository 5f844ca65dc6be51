/*
 * Wraps one AppQrcodeResp so it travels as a single value.
 */
package hy.sohu.com.app.common.qrcode.bean;

public class Result<T> {
    public AppQrcodeResp<T> appQrcodeResp;

    public Result(AppQrcodeResp<T> appQrcodeResp) {
        this.appQrcodeResp = appQrcodeResp;
    }
}
