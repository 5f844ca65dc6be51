package com.sohu.kan.sns_pay.bean;

// 设置密码成功event
public class SetPasswordSuccessEvent {

}
