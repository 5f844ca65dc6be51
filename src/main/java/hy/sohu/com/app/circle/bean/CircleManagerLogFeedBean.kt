package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * @description 圈主管理日志动态列表bean
 */
data class CircleManagerLogFeedBean(
    var feedList: List<NewFeedBean>,
    var pageInfo: PageInfoBean
)
