/*
 * Pairs one page of topic beans with its paging information.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

data class RateTopicListResp(
    var list: MutableList<RateTopicBean>,
    var pageInfo: PageInfoBean
)
