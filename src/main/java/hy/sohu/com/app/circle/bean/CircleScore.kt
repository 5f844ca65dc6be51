package hy.sohu.com.app.circle.bean

/**
 *
 * 圈子数据 分值数据
 */

data class CircleScore(
    val accessScore: Double,
    val actionScore: Double,
    val flowScore: Double,
    val hotScore: Double,
    val maxTotalScore: Double,
    val totalScore: Double,
    val updateTime: Long
)
