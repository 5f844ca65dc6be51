package hy.sohu.com.app.privacy.export.bean;

import unnamed.RequestParams;

/**
 * Pairs an email with an sms_code; both start null.
 */
public class SubmitRequest extends RequestParams {
    public String email;
    public String sms_code;
}
