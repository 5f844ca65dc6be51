/*
 * Withdraw request parameters that add a bank token, the cash amount as text, a password, and the
 * card number and bank name to ParamData.
 */
package com.sohu.kan.sns_pay.bean;

/**
 * 提现 - 参数类
 */

public class WithdrawParam extends ParamData {

    public String bank_token;
    public String cash;
    public String password;
    
    public String bankaccountno;//银行卡号
    public String bank_name;//银行卡名
}
