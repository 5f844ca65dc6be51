package hy.sohu.com.app.circle.event

/**
 * 圈子动态列表首页的置顶数：lockTopN 条动态锁定在列表最上方
 */
class CircleTopFeedEvent(val circleId: String, val lockTopN: Int, val listType: Int)
