/*
 * One joined circle with nullable id and name, a logo, and newHandleCount and circleBilateral
 * counters, both starting at 0.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleJoinedItem : Serializable {
    var circleId: String? = null
    var circleName: String? = null
    var circleLogo: CircleLogoBean? = null
    var newHandleCount: Int = 0
    var circleBilateral: Int = 0
}
