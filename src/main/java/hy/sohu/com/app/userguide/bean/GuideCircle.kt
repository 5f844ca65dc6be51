/*
 * Describes one circle by id, name, CircleLogo, user count and userEpithet, none nullable.
 */
package hy.sohu.com.app.userguide.bean

data class GuideCircle(
        var circleId: String,
        var circleName: String,
        var circleLogo: CircleLogo,
        var userCount: Int,
        var userEpithet: String
)
