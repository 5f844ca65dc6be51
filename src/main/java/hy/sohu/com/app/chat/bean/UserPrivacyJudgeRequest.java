/*
 * Request sending user ids and judge types, each packed into a single string.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class UserPrivacyJudgeRequest extends DeviceRequestParams {

    public String user_ids;
    public String judge_types;

}
