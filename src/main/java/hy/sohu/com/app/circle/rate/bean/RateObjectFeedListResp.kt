/*
 * A page of feeds for an object; the list may be null, while pageInfo is required.
 */
package hy.sohu.com.app.circle.rate.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

data class RateObjectFeedListResp(
	var list : List<NewFeedBean>?,
	var pageInfo : PageInfoBean
)
