package hy.sohu.com.app.privacy.export.bean;

import unnamed.RequestParams;

/**
 * Adds only an email to what RequestParams already carries.
 */
public class PrepareRequest extends RequestParams {
    public String email;
}
