/*
 * Request pairing a numeric group id with an invitee id string.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class GroupKickRequest extends DeviceRequestParams {

    public int group_id;
    public String invitee_id;
}
