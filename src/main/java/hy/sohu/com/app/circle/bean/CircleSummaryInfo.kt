/*
 * Serializable circle summary: id and name default to empty strings, the logo is nullable, and
 * circleBilateral starts at 0.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :圈子汇总信息
 */
class CircleSummaryInfo : Serializable {
    var circleId: String = ""
    var circleName: String = ""
    var circleLogo: CircleLogoBean? = null
    var circleBilateral = 0//0,1
}
