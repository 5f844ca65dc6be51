/*
 * One page of NewSourceFeedBean entries together with their PageInfoBean paging data.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import java.util.List;

public class ProfileLinkBean {
    public PageInfoBean pageInfo;
    public List<NewSourceFeedBean> list;

}
