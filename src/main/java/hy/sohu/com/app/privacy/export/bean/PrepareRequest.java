package hy.sohu.com.app.privacy.export.bean;

import hy.sohu.com.app.common.net.BaseRequest;

/**
 * Adds only an email to what BaseRequest already carries.
 */
public class PrepareRequest extends BaseRequest {
    public String email;
}
