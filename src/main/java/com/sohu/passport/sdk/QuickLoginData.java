package com.sohu.passport.sdk;

import java.io.Serializable;

/**
 * What a carrier's authorisation yields: the masked phone, the operator code (see
 * PassportSDKUtil.Operator), and the token and openid that the passport login exchanges.
 */
public class QuickLoginData implements Serializable {
    public String phone;
    public String operator;
    public String token;
    public String openid;

    public QuickLoginData(String phone, String operator, String token, String openid) {
        this.phone = phone;
        this.operator = operator;
        this.token = token;
        this.openid = openid;
    }
}
