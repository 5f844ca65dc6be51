/*
 * Holds a page of quick comments: paging info plus the author and payload of each entry.
 */
package hy.sohu.com.app.feeddetail.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean

class QuickCommentDataBean {
    var pageInfo: PageInfoBean? = null
    /**
     * Null until set, which is not the same as an empty list.
     */
    var list: ArrayList<QuickCommentListBean>? = null

    /**
     * Equality and copy cover all eight constructor fields, each of which has a default.
     */
    data class QuickCommentListBean(
            var commentId: String = "",
            var timeId: String = "",
            var avatar: String = "",
            var userName: String = "",
            var description: String = "",
            var userId: String = "",
            var anonymous: Boolean = false,
            var fastComment: QuickCommentTimelineBean.QuickComment? = null)
}
