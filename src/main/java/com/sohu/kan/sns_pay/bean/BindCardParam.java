package com.sohu.kan.sns_pay.bean;

/**
 * 绑卡 - 姓名验证请求参数
 */

public class BindCardParam extends ParamData {

    /**
     * Card number, ID number and pay password travel together in one request.
     */
    public String bankaccountno;//银行卡号
    public String bank_name;//银行名
    public String certname;//姓名
    public String certno;//身份证号
    public String password;//支付密码
}
