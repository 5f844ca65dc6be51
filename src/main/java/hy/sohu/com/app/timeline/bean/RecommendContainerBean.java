/*
 * Serializable container for a block of recommended users, with a type code, title and id strings,
 * a jump link, and a requestScore that starts at zero.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendContainerBean implements Serializable {

    /**
     * One entry in users; every field is public and unset until filled in.
     */
    public static class User implements Serializable{
        public String userId;
        public String userName;
        public String avatar;
        public String reason;
        public boolean isCared;
        public String vType;
        public String vipIcon;
        public boolean ismore;//true表示 此项非用户 点击查看更多
    }


    /** 推荐问题标题*/
    public String name;
    /** 推荐问题内容*/
    public String id;
    /** 1 为系统推荐 2 为 普通推荐*/
    public int type;
    public String newFriendJumpUrl;//新朋友跳转链接
    public ArrayList<User> users;

    //记录视图显示后回传服务器的算法评分
    public double requestScore = 0;

}
