/*
 * Request carrying a single value, the code string in its only field.
 */
package hy.sohu.com.login.bean;

public class WxTokenRequest {

    public String code;
}
