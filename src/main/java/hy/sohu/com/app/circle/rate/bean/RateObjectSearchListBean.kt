/*
 * Pairs one page of rate objects with its paging information.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

data class RateObjectSearchListBean(
    var objectList: MutableList<RateObjectBean>,
    var pageInfo: PageInfoBean
)
