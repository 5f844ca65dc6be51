package com.sohu.passport.sdk;

import java.io.Serializable;

/**
 * One-tap login is available: the masked phone number and the operator code (see
 * PassportSDKUtil.Operator).
 */
public class CanUseQuickData implements Serializable {
    public String phone;
    public String operator;

    public CanUseQuickData(String phone, String operator) {
        this.phone = phone;
        this.operator = operator;
    }
}
