/*
 * Invite request whose card, group, inviter and invitee ids all start as empty strings.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class GroupInviteRequest extends DeviceRequestParams {

    public String card_id = "";
    public String group_id = "";
    public String inviter_id = "";
    public String invitee_id = "";

}
