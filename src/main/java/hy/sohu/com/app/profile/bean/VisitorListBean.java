/*
 * One page of visitors as UserDataBean entries, with their paging data.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.List;

public class VisitorListBean {
    public PageInfoBean pageInfo;
    public List<UserDataBean> visitorList;


}
