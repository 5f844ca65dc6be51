/*
 * Request to add the users in the single user_list string to the group group_id.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

/**
 * Description : 添加聊天室成员接口请求
 */
public class AddMemberRequest extends DeviceRequestParams {
    public String group_id;
    public String user_list;
}
