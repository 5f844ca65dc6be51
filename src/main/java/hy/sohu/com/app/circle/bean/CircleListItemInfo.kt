/*
 * Serializable circle entry carrying id, name, logo, a new-feed count, a selected id and a status.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description: 推荐圈和自己的圈封装体
 *
 */
class CircleListItemInfo : Serializable {
    var circleId: String = ""
    var circleName: String = ""
    var circleLogo: CircleLogoBean? = null
    /**
     * Defaults to 3 here, unlike the 0 default in CircleJoinedItem and CircleInfoV20.
     */
    var circleBilateral: Int = 3

    var incrFeedCount: Int = 0

    /**
     * Nullable, unlike circleId, which defaults to an empty string.
     */
    var selectedCircleId: String? = null
    var circleStatus: Int = 1   // 1 正常，2已失效
}
