/*
 * Event object whose only field is the resultCode string.
 */
package com.sohu.kan.sns_pay.bean;

// 发红包或者支付成功event
public class PayResultEvent {

    public String resultCode;//对应微信和支付宝，成功为success，否则失败

}
