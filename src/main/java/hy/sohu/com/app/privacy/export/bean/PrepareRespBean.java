/*
 * Response holding the masked mobile number returned by the prepare step.
 */
package hy.sohu.com.app.privacy.export.bean;

public class PrepareRespBean {
    public String maskedMobile;
}
