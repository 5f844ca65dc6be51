/*
 * Holds circle statistics. These are totals, yesterday's figures and day-by-day series for new
 * users, visits, feeds, comments, reposts and stay time, each split into a regular and a mini-app
 * variant.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.ui_lib.bean.CircleData

/**
 * Placeholder for the total user and feed counts before real data arrives; the constructor
 * defaults repeat this literal rather than referencing the constant.
 */
const val defaultDisplay = "-"
/**
 * Placeholder text meaning "updating", used for yesterday's figures that are still being computed;
 * the constructor defaults repeat the literal.
 */
const val up = "更新中"

/**
 * Every metric follows one pattern: a yesterday string plus a nullable list of CircleData points,
 * once for the regular variant and once for mini-app. Strings start as placeholders and lists as
 * null, so a partial response still has something to show.
 */
data class CircleDataResponse(
    var userCount: String? = "-",
    var feedCount: String? = "-",
    var yesterdayNewUserCount: String? = "更新中",
    var yesterdayMiniAppNewUserCount: String? = "更新中",
    var newUserCount: MutableList<CircleData>? = null,
    var miniAppNewUserCount: MutableList<CircleData>? = null,
    var yesterdayNewVisitCount: String? = "更新中",
    var yesterdayMiniAppNewVisitCount: String? = "更新中",
    var newVisitCount: MutableList<CircleData>? = null,
    var miniAppNewVisitCount: MutableList<CircleData>? = null,
    var yesterdayNewFeedCount:String? = "更新中",
    var yesterdayMiniAppNewFeedCount:String? = "更新中",
    var newFeedCount:MutableList<CircleData>? = null,
    var miniAppNewFeedCount:MutableList<CircleData>? = null,
    var yesterdayNewCommentCount: String? = "更新中",
    var yesterdayMiniAppNewCommentCount: String? = "更新中",
    var newCommentCount: MutableList<CircleData>? = null,
    var miniAppNewCommentCount: MutableList<CircleData>? = null,
    var yesterdayNewRepostCount: String? = "更新中",
    var yesterdayMiniAppNewRepostCount: String? = "更新中",
    var newRepostCount: MutableList<CircleData>? = null,
    var miniAppNewRepostCount: MutableList<CircleData>? = null,
    var yesterdayNewPerStayTime: String? = "更新中",
    var yesterdayMiniAppNewPerStayTime: String? = "更新中",
    var newPerStayTime: MutableList<CircleData>? = null,
    var miniAppNewPerStayTime: MutableList<CircleData>? = null

    )
