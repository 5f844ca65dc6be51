/*
 * Request carrying a user id, a log-user id and a profile-user id, each empty by default.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class TopRequest extends DeviceRequestParams {

    public String user_id = "";
    public String log_user_id = "";
    public String profile_user_id = "";


}
