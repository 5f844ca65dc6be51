/*
 * A bus event carrying one feed, the operation applied to it and a position that defaults to 0.
 */
package hy.sohu.com.app.circle.event

import androidx.annotation.IntDef
import hy.sohu.com.app.timeline.bean.NewFeedBean
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
/**
 *    圈子动态的操作事件
 */
class CircleFeedOperationEvent(
        val operationType : Int,
        val feed: NewFeedBean,
        val position: Int = 0
) : BusEvent {
    /**
     * With source retention, this IntDef only lets lint restrict values to these six codes;
     * nothing checks them at runtime, and operationType itself is a plain Int without the
     * annotation.
     */
    @IntDef(CircleFeedOperation.ADD_ESSENSE,
            CircleFeedOperation.REMOVE_ESSENCE,
            CircleFeedOperation.SWITCH_BOARD,
            CircleFeedOperation.CHANGE_MARKET_STATUS,
            CircleFeedOperation.REMOVE_HOTLIST_FEED,
            CircleFeedOperation.UNLINK_CIRCLE_FEED)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.EXPRESSION)
    annotation class CircleFeedOperation{
        companion object {
            /**
             * Codes run from 0 to 5 with no gaps, so 0 is a real operation, not an unset value.
             */
            const val UNLINK_CIRCLE_FEED = 0
            const val ADD_ESSENSE = 1
            const val REMOVE_ESSENCE = 2
            const val SWITCH_BOARD = 3
            const val CHANGE_MARKET_STATUS = 4
            //人物页、圈子页，点赞取消后删除该动态
            const val REMOVE_HOTLIST_FEED = 5
        }
    }
}
