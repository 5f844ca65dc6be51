/*
 * Pay outcome posted by AlipayOrder.toAlipay. payType is a PayConstants pay type, payResult is the
 * raw SDK string, and errCode is 0 for a non-empty result and -1 otherwise.
 */
package com.sohu.kan.sns_pay.common;

// 支付通道EventBus消息
public class PayChannelEvent {
    public String payResult;
    public int payType;
    public int errCode;

    public PayChannelEvent(int payType, String payResult, int errCode) {
        this.payResult = payResult;
        this.payType = payType;
        this.errCode = errCode;
    }
}
