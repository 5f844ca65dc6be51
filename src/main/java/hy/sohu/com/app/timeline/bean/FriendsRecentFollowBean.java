/*
 * One page of recommended users as UserDataBean items, plus the PageInfoBean paging data.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.List;

public class FriendsRecentFollowBean {
    public PageInfoBean pageInfo;       //分页信息
    public List<UserDataBean> rcmdUsers;
}
