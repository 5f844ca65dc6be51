/*
 * Response listing groups, each with a name, a numeric id, a member count and member entries
 * holding avatar, suid and nickname.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class ClearGroupResponse {

    public List<GroupInfos> group_infos;

    /**
     * These are non-static inner classes, so each instance is tied to an outer response.
     */
    public class GroupInfos{
        public String group_name;
        public int group_id;
        public int group_user_num;
        public List<UserInfo> user_info;
    }

    public class UserInfo{
        public String avatar;
        public String suid;
        public String nickname;
    }

}
