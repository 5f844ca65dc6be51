package com.sohu.kan.sns_pay.bean;

// 提现成功event
public class WithdrawSuccessEvent {

}
