/*
 * Serializable summary made of three nullable parts (info, metrics and extra info) plus a
 * needReport flag that defaults to false.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :圈子数据汇总信息
 */
class CircleManageSummaryBean : Serializable {
    var circleInfo: CircleSummaryInfo? = null//圈子信息
    var circleMetrics: CircleSummaryMetrics? = null//圈子指标
    var extraInfo: CircleSummaryExtraInfo? = null//额外信息
    var needReport: Boolean = false//是否需要上报
}
