/*
 * Holds the raw response of a circle post search: paging info, the posts found, life-care tips and
 * the tab list.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean

/**
 * Description : 圈子搜索帖子返回数据
 *
 */
class CircleSearchContentListBean : UTF8RequestCodeBean() {
    var pageInfo: PageInfoBean? = null
    var feedList: ArrayList<CircleSearchContentBean> = ArrayList()
    var tips: List<CircleLifecareBean>? = null //生命关怀内容提示
    var tabList: ArrayList<CircleSearchTabBean>? = null //tab列表
}
