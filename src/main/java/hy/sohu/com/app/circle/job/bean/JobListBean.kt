package hy.sohu.com.app.circle.job.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

/**
 * 职位列表+分页信息
 */
data class JobListBean(
    var list: List<NewFeedBean>,
    var pageInfo: PageInfoBean
)
