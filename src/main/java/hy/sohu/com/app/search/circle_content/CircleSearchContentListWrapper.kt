/*
 * Holds a page of circle search results as wrapped rows, which CircleSearchAllContentGetter copies
 * into a FeedListResult together with paging and tips.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

class CircleSearchContentListWrapper:UTF8RequestCodeBean() {
    //分页信息
    var pageInfo: PageInfoBean? = null
    //帖子列表
    var circleSearchContentList: ArrayList<CircleSearchContentBeanWrapper> = ArrayList()
    /**
     * Starts as an empty list, so a response without tips still passes a non-null list on.
     */
    var tips: ArrayList<CircleLifecareBean> = ArrayList()
    //tab列表
    var tabList: ArrayList<CircleSearchTabBean>? = ArrayList()
}
