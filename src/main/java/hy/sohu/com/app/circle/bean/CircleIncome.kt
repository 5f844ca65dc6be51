/*
 * Monthly earnings for a period bounded by start and end times, with the time it was last updated.
 */
package hy.sohu.com.app.circle.bean

data class CircleIncome(
    val endTime: Long,
    val monthlyEarn: Double,
    val startTime: Long,
    val updateTime: Long
)
