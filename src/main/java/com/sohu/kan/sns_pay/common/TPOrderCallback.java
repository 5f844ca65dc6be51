/*
 * Single-method callback that receives an order's outcome as an int error code and a description.
 */
package com.sohu.kan.sns_pay.common;

/**
 * 支付下单的回调
 */

public interface TPOrderCallback {
    void onPayResult(int errCode, String desc);
}
