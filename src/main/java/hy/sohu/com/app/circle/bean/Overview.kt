/*
 * Data class of six non-null overview totals, so every field must be given at construction.
 */
package hy.sohu.com.app.circle.bean

data class Overview(
    var circleEarn: Double,
    var circleTotalScore: Double,
    var feedCount: Long,
    var hyDau: Long,
    var totalDau: Long,
    var userCount: Long
)
