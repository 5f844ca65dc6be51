package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :圈子汇总额外信息
 */
class CircleSummaryExtraInfo : Serializable {
    //是否有更多的管理端圈子
    var hasMoreManagedCircle: Boolean = false
}
