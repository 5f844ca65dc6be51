/*
 * Unbind request parameters: the ParamData fields plus a password and bank_token.
 */
package com.sohu.kan.sns_pay.bean;

/**
 * 解绑 - 参数
 */

public class UnbindCardParam extends ParamData {

    public String password;
    public String bank_token;

}
