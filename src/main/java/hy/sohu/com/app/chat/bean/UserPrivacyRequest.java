/*
 * Request bean on top of BaseRequest that carries a token, two user ids and a judge_types string
 * as public fields.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.common.net.BaseRequest;

public class UserPrivacyRequest extends BaseRequest {
    public String token;
    public String log_user_id;
    public String other_user_id;
    public String judge_types;
}
