/*
 * Request pairing a group id with a code, both empty strings by default.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class GroupLinkInviteRequest extends DeviceRequestParams {

    public String group_id = "";
    public String code = "";
}
