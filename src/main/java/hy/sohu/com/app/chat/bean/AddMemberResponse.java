/*
 * Reply to adding members: the group and thread ids plus the invited users the server accepted.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

/**
 * Description : 添加聊天室成员接口返回
 */
public class AddMemberResponse {
    public String group_id;
    public String thread_id;
    public List<String> valid_users; // 返回有效的被邀请用户
}
