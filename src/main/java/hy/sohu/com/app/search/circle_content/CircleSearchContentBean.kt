/*
 * Holds one post found by a search inside a circle, with its author, highlight, score and optional
 * rating or second-hand trade details.
 */
package hy.sohu.com.app.search.circle_content

import hy.sohu.com.app.circle.market.bean.MarketItemBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import hy.sohu.com.app.timeline.bean.OfficialMark

/**
 * Description : 圈子内搜索帖子
 *
 */
class CircleSearchContentBean : UTF8RequestCodeBean() {
    var feedId: String = "" //数据id
    /**
     * CircleSearchContentAdapter maps 3 to 6 onto the job, rating-topic, rating-object and
     * rating-post rows; other values fall back to stpl.
     */
    var feedAttr: Int = 0 // 主贴类型
    var position: Int = 0
    @SearchConstants.TypeDef
    var type: Int = 1
    @SearchConstants.StplDef
    var stpl: Int = 4//标识贴的类型
    var userId: String = ""
    var userName: String = ""
    var commentId: String = ""
    var picUrl: String = ""
    var score: Long = 0
    var highlight: CircleSearchHighlightBean? = null
    var circleId: String = ""
    //贴的发布者信息
    var avatar: String = ""
    var officialMark: OfficialMark? = null

    var rating: RateObjectBean? = null // 评分对象
    var secondhand: MarketItemBean? = null // 交易帖子
    var duration:Float = 0f
}
