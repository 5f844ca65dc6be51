/*
 * Group chat details returned by the server: creator, id, name, members, invite permission, notify
 * and save settings, status, per-member info, an activity name, and a bulletin with its creation
 * time.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

/**
 * Description : 聊天室信息返回类
 */
public class ChatGroupInfoResponse {
    public String create_user;
    public String group_id;
    public String name;
    public List<String> valid_users;
    public int invite_permission;
    public int notify_type;
    public int group_status;
    public int save_group;
    public List<UserInfo> user_info;
    public GroupActivity activity;
    public Bulletin bulletin;

    public class GroupActivity {
        public String name;
    }

    public class UserInfo {
        public String user_suid;
        public String nickname;
        public int level;
    }

    public class Bulletin {
        public String content;
        public long create_time;
    }
}
