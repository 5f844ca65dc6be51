/*
 * Wraps a nullable list of ranked feed items; null means the field was absent or not yet set.
 */
package hy.sohu.com.app.circle.bean

class CircleGuideContentResp {
    var circleFeedRankList: List<FeedRankItem>? = null
}
