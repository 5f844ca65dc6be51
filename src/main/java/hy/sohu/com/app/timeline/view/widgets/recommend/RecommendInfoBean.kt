package hy.sohu.com.app.timeline.view.widgets.recommend

/**
 * What [RecommendRecorder] keeps per opening feed: the cache time of its recommend list and
 * whether the list has been visited.
 */
class RecommendInfoBean {
    var feedId: String? = null
    var timeStamp: Long? = null
    var isVisitor: Boolean = false
}
