/*
 * An event describing an operation on a team detail. It carries text content, a count and an
 * operation type meant to be one of the OperateType constants 1 to 4.
 */
package hy.sohu.com.app.circle.teamup.event

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import unnamed.FeedDataSource

/**
 * Description: 组队详情操作事件
 */
class TeamDetailOperateEvent(var content: String, var count: Int, var operateType: Int) :
    FeedDataSource {
    /**
     * For operations that need no count; the count defaults to 0.
     */
    constructor(content: String, operateType: Int) : this(content, 0, operateType)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @IntDef(OperateType.DELETE, OperateType.JOIN, OperateType.EXIT, OperateType.UPDATE)
    annotation class OperateType {
        companion object {
            const val DELETE = 1
            const val JOIN = 2
            const val EXIT = 3
            const val UPDATE = 4
        }
    }
}
