/*
 * Submit request carrying the export email and the SMS code.
 */
package hy.sohu.com.app.privacy.export.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class SubmitRequest extends BaseRequest {
    public String email;
    public String sms_code;
}
