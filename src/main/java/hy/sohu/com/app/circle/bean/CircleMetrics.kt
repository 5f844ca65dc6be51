package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :管理端圈子指标
 */
class CircleMetrics : Serializable {
    /**
     * Every field has a non-null default, zero or an empty string.
     */
    var circleTotalScore: Double = 0.0 //圈子活跃度
    var circleEarn: Double = 0.0 //圈子福源
    var totalDau: Long = 0 //圈子总DAU
    var updateDesc: String = "" //更新时间
    var newJoinCount: Int = 0 //圈子今日新增成员
}
