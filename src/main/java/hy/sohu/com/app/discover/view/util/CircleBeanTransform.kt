/*
 * Builds a new CircleBean from a discover FriendUser or a timeline SlideCard by copying the same
 * nine circle fields; CircleBean fields not assigned here keep their defaults.
 */
package hy.sohu.com.app.discover.view.util

import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.discover.bean.FriendUser
import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean

/**
 * Returns a new CircleBean on each call, filled only with the circle fields taken from the
 * FriendUser.
 */
fun generateCircleBean(it: FriendUser): CircleBean {
    val circleBean = CircleBean()
    circleBean.circleId = it.circleId
    circleBean.circleLogo = it.circleLogo
    circleBean.circleBilateral = it.circleBilateral
    circleBean.circleName = it.circleName
    circleBean.userCount = it.userCount
    circleBean.feedCount = it.feedCount
    circleBean.joinLimitTips = it.joinLimitTips
    circleBean.joinLimitType = it.joinLimitType
    circleBean.joinLimitWithPic = it.joinLimitWithPic
    return circleBean
}

/**
 * Does the same copy as the FriendUser overload, field for field and in the same order.
 */
fun generateCircleBean(it: CircleSlideContainerBean.SlideCard): CircleBean {
    val circleBean = CircleBean()
    circleBean.circleId = it.circleId
    circleBean.circleLogo = it.circleLogo
    circleBean.circleBilateral = it.circleBilateral
    circleBean.circleName = it.circleName
    circleBean.userCount = it.userCount
    circleBean.feedCount = it.feedCount
    circleBean.joinLimitTips = it.joinLimitTips
    circleBean.joinLimitType = it.joinLimitType
    circleBean.joinLimitWithPic = it.joinLimitWithPic
    return circleBean
}
