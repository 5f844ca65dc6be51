/*
 * Request naming a group and its invitees; the invitee list starts as an empty string.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class InviteGroupMemberRequest extends DeviceRequestParams {

    public String group_id;
    //多人逗号分隔
    public String invitee_id_list = "";
}
