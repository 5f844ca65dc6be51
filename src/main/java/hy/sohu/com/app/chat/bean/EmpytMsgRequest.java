/*
 * Request naming a message category and message ids, together with group, other-user and room ids.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class EmpytMsgRequest extends DeviceRequestParams {

    public int msg_category;
    //逗号分隔
    public String msg_ids;
    /**
     * These three fields share Exclude value 2. msg_category and msg_ids carry no Exclude setting.
     */
    @Exclude(includeIfNotEmpty = 2)
    public String group_id;
    @Exclude(includeIfNotEmpty = 2)
    public String other_suid;
    @Exclude(includeIfNotEmpty = 2)
    public String room_id;
}
