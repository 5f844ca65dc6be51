package com.sohu.kan.sns_pay.bean;

/**
 * 验证码参数model
 *
 */

public class CaptchaParam extends ParamData {

    /**
     * Matches PayConstants BIZ_SEND_CODE_* strings: 1 signin, 2 bind, 4 unbind.
     */
    public int type;
    /*
    type=1，注册&登陆
    type=2，绑定
    type=4，解绑
     */
}
