/*
 * Serializable set of feature switches: the boolean entries default to false, while the secondhand
 * market and repost flags are ints defaulting to 0.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class FeatureSiwtchBean : Serializable {
    var activityEntry = false   //活动广场
    var friendCircleEntry = false   //好友圈
    var existActivity = false //是否存在关联活动
    var existFriendCircle = false   //是否存在关联圈子
    var secondhandMarketEntry = 0  //二手交易
    var showRepost = 0 //转发
}
