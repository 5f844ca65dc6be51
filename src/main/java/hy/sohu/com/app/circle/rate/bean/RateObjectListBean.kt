/*
 * A page of rate objects: a mutable list together with its paging info.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.circle.bean.PageInfoBean

data class RateObjectListBean(
	var list : MutableList<RateObjectBean>,
	var pageInfo : PageInfoBean
)
