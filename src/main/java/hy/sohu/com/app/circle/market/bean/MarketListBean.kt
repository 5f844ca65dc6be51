/*
 * Holds one page of feed entries together with that page's paging information.
 */
package hy.sohu.com.app.circle.market.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

data class MarketListBean(var list: List<NewFeedBean>, var pageInfo: PageInfoBean)
