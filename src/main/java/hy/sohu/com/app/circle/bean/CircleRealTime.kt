package hy.sohu.com.app.circle.bean

/**
 *  圈子数据 实时变化
 */

data class CircleRealTime(
    val todayVisitDetails: List<TodayVisitDetail>,
    val updateTime: Long
)
