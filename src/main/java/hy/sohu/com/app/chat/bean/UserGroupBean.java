/*
 * A list of per-group settings: group id, group nickname, notify type and save_group value.
 */
package hy.sohu.com.app.chat.bean;

import java.util.List;

public class UserGroupBean {

    public List<GroupInfo> conf_list;

    public static class GroupInfo {
        public String group_id;
        public String gnickname;
        public int notify_type;
        public int save_group;
    }
}
