/*
 * Holds the user lists of several privacy settings: hidden from my feed, barred from commenting,
 * barred from @-mentioning, and the blacklist. Each list is paired with an int has-more field.
 * getUserBeans turns UserDataBean records into the serializable UserBean form.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.app.user.bean.UserDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivacyUserBean implements Serializable {

    private static final long serialVersionUID = -4932174148519442029L;
    /**
     * 看不到我朋友圈的人
     */
    public int unSeeHasMore;
    public List<UserBean> unSeeUserList;

    /**
     * 不允许谁评论我
     */
    public int unCommHasMore;
    public List<UserBean> unCommList;

    /**
     * 不让谁@我
     */
    public int unRcvAtHasMore;
    public List<UserBean> unRcvAtList;
    /**
     * Builds a new ArrayList in input order, copying avatar, name, description, id and create time
     * from each entry; content stays "". An empty list gives an empty result, and a null list
     * throws NullPointerException.
     */
    public static ArrayList<UserBean> getUserBeans(List<UserDataBean> list) {
        ArrayList<UserBean> userBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UserBean userBean = new UserBean();
            userBean.avatar = list.get(i).getAvatar();
            userBean.userName = list.get(i).getUser_name();
            userBean.description = list.get(i).getUser_desc();
            userBean.userId = list.get(i).getUser_id();
            userBean.timeId =list.get(i).getCreate_time();
            userBeans.add(userBean);
        }
        return userBeans;
    }

    public static class UserBean implements Serializable {
        private static final long serialVersionUID = 4446355436146906214L;

        /**
         * String fields start as "" until assigned.
         */
        public String userName = "";//用户昵称
        public String avatar = "";//用户头像uri
        public Long timeId = 0l;//创建时间
        public String description = "";//用户个性签名
        public String userId = "";//用户id
        public String content = "";
    }

    /**
     * 黑名单
     */
    public int bListhasMore;
    public List<UserBean> bListUserList;

    /**
     * Photo visibility codes 0, 4 and 1 are not consecutive, so compare against these constants
     * rather than positions.
     */
    public static final int SEE_PHOTO_ALL = 0;
    public static final int SEE_PHOTO_FRIEND = 4;
    public static final int SEE_PHOTO_FOLLOW = 1;
}
