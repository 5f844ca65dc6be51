/*
 * Page of repost results: pure-repost users, paging info and repost feeds; the user list starts
 * empty, while feedList starts null.
 */
package hy.sohu.com.app.feedoperation.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;

public class FeedRepostsBean {
    public ArrayList<UserDataBean> pureRepostUserList = new ArrayList<UserDataBean>();
    public PageInfoBean pageInfo;
    public ArrayList<FeedRepost> feedList;
}
