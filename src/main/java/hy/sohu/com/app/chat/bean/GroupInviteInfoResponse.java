/*
 * Invitation details: thread, group, owner and inviter ids as strings, the invite status, the
 * member count, the group's activity list and a list of member strings.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class GroupInviteInfoResponse {

    public String thread_id;
    public String group_id;
    public String group_name;
    public String group_owner;
    public String inviter_id;
    public int invite_status;
    public int group_user_num;
    public List<GroupActivityInfoBean> group_activity_info_list;
    public List<String> group_user_list;

}
