/*
 * One page of circles a repost can sync to, with its paging info.
 */
package hy.sohu.com.app.feedoperation.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

data class CircleSyncResponse(
    var list: ArrayList<CircleSyncTargetVO>,
    var pageInfo: PageInfoBean
)
