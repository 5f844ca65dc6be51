/*
 * Serializable circle summary figures; every number except totalRequestCount is nullable and
 * starts null.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleSummaryMetrics : Serializable {
    var circleEarn: Double? = null
    var circleTotalScore: Double? = null
    var newJoinCount: Int? = null
    var totalDau: Long? = null
    var totalRequestCount: Int = 0  // 实时数据今天数据未计算
    var updateDesc: String = ""
}
