package hy.sohu.com.app.timeline.view.widgets.feedlist

import hy.sohu.com.app.circle.bean.PageInfoBean

/**
 * One page of a list as the list fragment consumes it: the items, the paging state sent with the
 * next request, and whether more pages follow.
 */
class DataList<T> {
    var feedList: List<T>? = ArrayList()
    var pageInfo: PageInfoBean = PageInfoBean()
    var hasMore: Boolean = true
    var totalCount: Int = 0

    /** The count of new items the server reported for this page. */
    var infoCount: Int = 0

    /** The page came from the server rather than a local cache. */
    var fromNet: Boolean = false
}
